/*
 * Checks order history, order detail, dish rating and delivery tracking against orders placed
 * first through the app's own Retrofit interface, so each screen shows data the backend really
 * holds. Helpers place a one-dish order for the logged-in user, read a dish's rating back through
 * getCategories, and catch the tracking screen's GoogleMap from its async callback. Screens are
 * built with TestSupport from the intents the previous screen started and are read once their
 * lists are bound. One test moves its order to status 6 with a raw OkHttp post, and another points
 * Constants.base_url at missing paths, restoring it in a finally block.
 */
package com.brarenia.peppers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.activities.CheckOutActivity;
import com.brarenia.peppers.activities.OrderDetailActivity;
import com.brarenia.peppers.activities.OrderHistoryActivity;
import com.brarenia.peppers.activities.OrderTracking;
import com.brarenia.peppers.models.AddUserAddressObject;
import com.brarenia.peppers.models.getCategoriesResponse.Datum;
import com.brarenia.peppers.models.mobileAppMainData.TopDishList;
import com.brarenia.peppers.models.setCategory.SetCategoryById;
import com.brarenia.peppers.models.setPlaceOrder.OrderDetail;
import com.brarenia.peppers.models.setPlaceOrder.PlaceOrder;
import com.brarenia.peppers.models.setRateDish.SetRateDish;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.utils.Constants;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @After
    public void endActivities() {
        TestSupport.endActivities();
    }

    static RestHandler.RestInterface api() {
        // Each call builds a fresh RestHandler and its Retrofit interface; the tests call it
        // synchronously through execute().
        return new RestHandler(RuntimeEnvironment.getApplication(), null).retrofit.create(RestHandler.RestInterface.class);
    }

    /** Places an order of one dish for the logged-in user; returns the stand-in's order. */
    static Map<?, ?> placeOrder(String userId, String dishId, String typeId, Integer addId) {
        // The totals are set by hand, not derived from the line: 2 × 1.50 = 3.00 subtotal, + 0.15
        // tax + 0.50 service = 3.65, the figure the screens must show.
        OrderDetail line = new OrderDetail();
        line.setId(dishId);
        line.setQuantity("2");
        line.setPrice("1.50");
        line.setMenuName("Cola");
        PlaceOrder order = new PlaceOrder();
        order.setBranchId("1");
        order.setUserId(userId);
        order.setOrderTypeId(typeId);
        // Null for orders with no address; the tracking test passes the id of an address it has
        // saved.
        order.setAddId(addId);
        order.setSubTotal(3.0);
        order.setTaxAmount(0.15);
        order.setServiceFee(0.5);
        order.setTotal(3.65);
        order.setOrderDetail(Collections.singletonList(line));
        // execute() blocks, so it runs through offMain; the reply's data is cast to a Map, the
        // form in which Gson decodes an untyped JSON object.
        return (Map<?, ?>) TestSupport.offMain(() -> api().order(order).execute().body().getData());
    }

    static int id(Map<?, ?> o) {
        // Gson reads numbers inside untyped maps as Double, hence Number and intValue.
        return ((Number) o.get("id")).intValue();
    }

    /** Opens the history and waits for its one row. */
    static View historyRow(OrderHistoryActivity history) {
        RecyclerView list = history.findViewById(R.id.order_history_recycler);
        // Exactly one row is expected, so the logged-in user must have no orders other than this
        // test's.
        TestSupport.idleUntil(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    static TopDishList dish(int id) {
        SetCategoryById body = new SetCategoryById();
        body.setBranchId(1);
        // Scans every category's menu for branch 1 and throws if no dish has the id.
        for (Datum c : TestSupport.offMain(() -> api().getCategories(body).execute().body().getData()))
            for (TopDishList d : c.getMenu()) if (d.getId() == id) return d;
        throw new AssertionError("no dish " + id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void placedOrderIsListedWithDateAndTotal() {
        Map<?, ?> order = placeOrder(TestSupport.loggedInUser(), "5", "1", null);
        View row = historyRow(TestSupport.buildActivity(OrderHistoryActivity.class).setup().get());

        // order_date begins with yyyy-MM-dd; the row shows that day reformatted as dd-MMM-yyyy in
        // the default locale.
        String day = ((String) order.get("order_date")).substring(0, 10);
        String shown = LocalDate.parse(day).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.getDefault()));
        assertEquals(shown, text(row, R.id.order_date));
        assertEquals(Constants.currency + "3.65", text(row, R.id.price));
        // A freshly placed order shows no track button; the tracking test moves its order to
        // status 6 before using the button.
        assertEquals(View.GONE, row.findViewById(R.id.track_order_button).getVisibility());
    }

    @Test
    public void detailShowsTotalsAndARatingReachesTheBackend() throws Exception {
        placeOrder(TestSupport.loggedInUser(), "5", "1", null);
        OrderHistoryActivity history = TestSupport.buildActivity(OrderHistoryActivity.class).setup().get();
        historyRow(history).findViewById(R.id.detail_order_button).performClick();
        // Robolectric only records the start, so the intent is replayed into a built
        // OrderDetailActivity.
        Intent open = shadowOf(history).getNextStartedActivity();
        OrderDetailActivity detail = TestSupport.buildActivity(OrderDetailActivity.class, open).setup().get();
        RecyclerView dishes = detail.findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> dishes.getChildCount() == 1);
        View content = detail.findViewById(android.R.id.content);

        // The same figures placeOrder sent: 3.00 subtotal, 0.50 service, 3.65 total.
        assertEquals(Constants.currency + "3.00", text(content, R.id.subTotal));
        assertEquals(Constants.currency + "0.50", text(content, R.id.tvServiceCharges));
        assertEquals(Constants.currency + "3.65", text(content, R.id.total));

        // Read before rating, to compare the rater count and the average afterwards.
        TopDishList before = dish(5);
        dishes.getChildAt(0).findViewById(R.id.rate_now_text).performClick();
        AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds the RatingBar as its first child.
        RatingBar stars = (RatingBar) ((ViewGroup) shadowOf(rate).getView()).getChildAt(0);
        stars.setRating(1);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> "Dish Rate SuccessFully".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, any further reply gets time to arrive; a second rating request
        // would add a third toast and fail the count.
        Thread.sleep(300);
        TestSupport.idleUntil(() -> true);
        assertEquals(2, ShadowToast.shownToastCount()); // "Rating: 1 Stars" and one reply: one rating sent

        TopDishList after = dish(5);
        // Exactly one more rater and a changed average show that the single rating reached the
        // dish.
        assertEquals(before.getRating().getRatedby() + 1, (int) after.getRating().getRatedby());
        assertFalse(before.getRating().getRating().equals(after.getRating().getRating()));
    }

    @Test
    public void orderOutForDeliveryIsTrackedWithMarkersAndRoute() throws Exception {
        String user = TestSupport.loggedInUser();
        // The saved address is the delivery point, and its id becomes the order's addId.
        AddUserAddressObject home = new AddUserAddressObject();
        home.setUserId(user);
        home.setAddressTypeId(3);
        home.setAddress1("Piccadilly Gardens");
        home.setLatitude(53.4810);
        home.setLongitude(-2.2369);
        Map<?, ?> address = (Map<?, ?>) TestSupport.offMain(() -> api().addUserAddress(home).execute().body().getData());
        int orderId = id(placeOrder(user, "5", "3", id(address)));
        String staff = "{\"order_id\":" + orderId + ",\"status_id\":6}";
        // Status 6 is posted as staff would, with a raw OkHttp call to the base URL; on failure
        // the assertion prints the whole reply.
        String moved = TestSupport.offMain(() -> new OkHttpClient().newCall(new Request.Builder().url(Constants.base_url + "StaffUpdateOrderStatus")
                .post(RequestBody.create(MediaType.parse("application/json"), staff)).build()).execute().body().string());
        assertTrue(moved, moved.contains("\"Success\":true"));

        OrderHistoryActivity history = TestSupport.buildActivity(OrderHistoryActivity.class).setup().get();
        historyRow(history).findViewById(R.id.track_order_button).performClick();
        // The track button stores the order id in the static Constants.orderId, which
        // OrderTracking reads, as the refused-tracking test relies on.
        assertEquals(String.valueOf(orderId), Constants.orderId);
        OrderTracking tracking = TestSupport.buildActivity(OrderTracking.class, shadowOf(history).getNextStartedActivity()).setup().get();
        GoogleMap map = map(tracking);
        // Waits for the route; the markers are checked afterwards.
        TestSupport.idleUntil(() -> map.polylines.size() == 1);

        // Two markers: the first at 53.4808, -2.2426, where the route starts, and the second at
        // the saved address, where it ends.
        assertEquals(2, map.markers.size());
        assertLatLng(53.4808, -2.2426, map.markers.get(0).getPosition());
        assertLatLng(53.4810, -2.2369, map.markers.get(1).getPosition());
        List<LatLng> route = map.polylines.get(0).getPoints();
        assertLatLng(53.4808, -2.2426, route.get(0));
        assertLatLng(53.4810, -2.2369, route.get(route.size() - 1));
        // The screen stays open after drawing the route.
        assertFalse(tracking.isFinishing());
    }

    @Test
    public void refusedTrackingShowsItsMessage() {
        // The order is never moved to status 6, so the backend refuses tracking and the toast
        // carries its message.
        Constants.orderId = String.valueOf(id(placeOrder(TestSupport.loggedInUser(), "5", "1", null)));
        OrderTracking tracking = TestSupport.buildActivity(OrderTracking.class).setup().get();
        TestSupport.idleUntil(() -> "This order is not out for delivery".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tracking.isFinishing());
    }

    /** Every screen's request to a path the backend lacks: its 404 message shows and no spinner stays. */
    @Test
    public void unexpectedReplyShowsItsMessageAndClosesTheSpinner() {
        TestSupport.loggedInUser();
        // Every request below goes under a path the backend lacks.
        Constants.base_url += "gone/";
        // Static inputs the screens below need before they request anything; the address is
        // decoded by Gson from a minimal JSON with an id and coordinates.
        Constants.orderId = "1";
        Constants.deliveryFee = 2.0;
        CheckOutActivity.selAddress = new Gson().fromJson("{\"id\":1,\"latitude\":53.48,\"longitude\":-2.24}",
                com.brarenia.peppers.models.getAddresses.Datum.class);
        try {
            TestSupport.failsOpenly(() -> TestSupport.buildActivity(OrderHistoryActivity.class).setup());
            TestSupport.failsOpenly(() -> TestSupport.buildActivity(OrderTracking.class).setup());
            TestSupport.failsOpenly(() -> TestSupport.buildActivity(CheckOutActivity.class).setup());
            // The failed delivery-fee request leaves Constants.deliveryFee at 0, not the 2.0 set
            // above.
            assertEquals(0, Constants.deliveryFee, 0);
            TestSupport.failsOpenly(() -> TestSupport.buildActivity(OrderDetailActivity.class,
                    new Intent().putExtra("orderData", "{\"order_detail\":[]}")).setup().get().doRating(new SetRateDish()));
        } finally {
            // Restored in finally, so that even a failed assertion does not hand the static
            // address or the broken base URL to later tests.
            CheckOutActivity.selAddress = null;
            TestSupport.backend();
        }
    }

    static GoogleMap map(OrderTracking tracking) {
        // getMapAsync answers through a callback, so the map is caught in a one-element array the
        // lambda can write, and the looper idles until it is set.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tracking.getSupportFragmentManager().findFragmentById(R.id.trackingMap)).getMapAsync(m -> map[0] = m);
        TestSupport.idleUntil(() -> map[0] != null);
        return map[0];
    }

    static void assertLatLng(double lat, double lng, LatLng p) {
        // A tolerance of 1e-5 degrees, about a metre.
        assertEquals(lat, p.latitude, 1e-5);
        assertEquals(lng, p.longitude, 1e-5);
    }
}
