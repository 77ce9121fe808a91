/*
 * Drives the address and checkout screens end to end under Robolectric against the backend
 * TestSupport sets up, then reads the server's order history to see what was placed. The helpers
 * chain the screens. The address list opens the add/edit screen through the intent it starts, a
 * place search fills in the location, saving finishes that screen, and resuming the list reloads
 * it. checkOut builds on these: it seeds a cart, attaches a new address and returns a checkout
 * screen that shows its delivery charge. Each test starts with a freshly logged-in user and fixed
 * tax and charge constants, so the expected money figures hold.
 */
package com.brarenia.peppers;

import static com.brarenia.peppers.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.activities.AddAddressActivity;
import com.brarenia.peppers.activities.AddressActivity;
import com.brarenia.peppers.activities.CheckOutActivity;
import com.brarenia.peppers.activities.HomeActivity;
import com.brarenia.peppers.activities.StripeActivity;
import com.brarenia.peppers.utils.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class AddressCheckoutTest {

    /**
     * Id of the user logged in for this test. history() puts it into the JSON body without quotes,
     * so it must be numeric text.
     */
    private String userId;

    @Before
    public void setUp() {
        userId = TestSupport.loggedInUser();
        // selAddress is static and outlives a test's activities. It is cleared so that an address
        // chosen in an earlier test cannot carry over into checkout.
        CheckOutActivity.selAddress = null;
        // What HomeFragment copies from the seed branch's MobileAppMainData.
        Constants.taxInclude = false;
        // With tax not included, 5% of the 17.00 cart is the 0.85 tax. Adding the 0.50 service
        // charge gives 17.00 + 0.85 + 0.50 = 18.35, which checkOut passes as totalWithTex.
        Constants.texPercent = 5.0;
        Constants.serviceCharges = 0.5;
        Constants.deliveryFee = 0;
    }

    @After
    public void endActivities() {
        TestSupport.endActivities();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Starts the address list from the given intent. It waits until the list has an adapter,
     * because the addresses arrive asynchronously.
     */
    private static ActivityController<AddressActivity> addressList(Intent start) {
        ActivityController<AddressActivity> c = TestSupport.buildActivity(AddressActivity.class, start).setup();
        RecyclerView rv = c.get().findViewById(R.id.address_recycler);
        idleUntil(() -> rv.getAdapter() != null);
        return c;
    }

    /** Comes back to the list (onResume reloads) and returns its only row. */
    private static View reload(ActivityController<AddressActivity> c) {
        RecyclerView rv = c.get().findViewById(R.id.address_recycler);
        // Pausing and resuming triggers the reload. Waiting for an adapter other than the old one,
        // with a row laid out, makes sure the row returned comes from the new data and not from
        // the list shown before.
        RecyclerView.Adapter<?> old = rv.getAdapter();
        c.pause().resume();
        idleUntil(() -> rv.getAdapter() != old && rv.getChildCount() > 0);
        // Each test begins with a fresh user, so exactly one saved address is expected.
        assertEquals(1, rv.getAdapter().getItemCount());
        return rv.getChildAt(0);
    }

    private static AddAddressActivity open(Activity from) {
        // Builds the add/edit screen from the intent the given activity last started. It waits
        // until the type spinner holds its three entries, which marks the screen's data as loaded.
        AddAddressActivity add = TestSupport.buildActivity(AddAddressActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        Spinner types = add.findViewById(R.id.spAddressType);
        idleUntil(() -> types.getCount() == 3);
        return add;
    }

    private static void pick(AddAddressActivity add, String search) {
        type(add, R.id.etSearch, search);
        add.findViewById(R.id.btnSearch).performClick();
        ListView places = add.findViewById(R.id.lvPlaces);
        // The old adapter is kept so the wait ends only once the search has put in a new one with
        // a row shown. The first suggestion's button is then tapped.
        ListAdapter old = places.getAdapter();
        idleUntil(() -> places.getAdapter() != old && places.getChildCount() > 0);
        places.getChildAt(0).findViewById(R.id.img_press).performClick();
    }

    private static void save(AddAddressActivity add) {
        add.findViewById(R.id.btnSave).performClick();
        // The screen finishes only when saving succeeds, so this wait fails the test if the save
        // is refused.
        idleUntil(add::isFinishing);
    }

    private static void addAddress(Activity list, String search) {
        // Clicking add starts the add screen, and open() builds it from that started intent.
        // Street and house number are fixed so later assertions can check them.
        list.findViewById(R.id.btnAddAddress).performClick();
        AddAddressActivity add = open(list);
        type(add, R.id.etStreetName, "High Street");
        type(add, R.id.etHouseNo, "12");
        pick(add, search);
        save(add);
    }

    /** A cart of two Margheritas, checked out for delivery to a new address found by the search. */
    private static ActivityController<CheckOutActivity> checkOut(String search) {
        // The row is inserted through offMain so the Room write does not run on the main thread.
        // Two items at 8.50 make the 17.0 total passed below.
        TestSupport.clearCart();
        TestSupport.offMain(() -> {
            TestSupport.cartDao().inset(CartActivityTest.row("3", "Margherita", 2, "8.50"));
            return null;
        });
        // The extras carry the figures from setUp: total 17.0, tax 0.85 and totalWithTex 18.35,
        // with no discount and voucher "0".
        ActivityController<CheckOutActivity> co = TestSupport.buildActivity(CheckOutActivity.class, new Intent()
                .putExtra("total", 17.0).putExtra("totalWithTex", 18.35).putExtra("texAmount", 0.85)
                .putExtra("discount", 0.0).putExtra("discountPer", 0.0).putExtra("voucherId", "0")).setup();
        // Tapping the address field starts the address list, and that started intent is used to
        // build it.
        co.get().findViewById(R.id.address).performClick();
        ActivityController<AddressActivity> list = addressList(shadowOf(co.get()).getNextStartedActivity());
        addAddress(list.get(), search);
        // Tapping the single listed row selects it and must finish the list.
        reload(list).performClick();
        assertTrue(list.get().isFinishing());
        // Pausing and resuming checkout gives it the resume it would get when the list closes. The
        // delivery-charge line becomes visible once the charge for the chosen address is shown.
        co.pause().resume();
        idleUntil(() -> co.get().findViewById(R.id.tvDeliveryCharges).getVisibility() == View.VISIBLE);
        return co;
    }

    private JsonArray history() {
        // The request is a blocking OkHttp execute() run through offMain. The reply's Data array
        // is returned, and the tests count one entry per placed order.
        String body = "{\"branch_id\":1,\"user_id\":" + userId + "}";
        return TestSupport.offMain(() -> new JsonParser().parse(new OkHttpClient().newCall(new Request.Builder()
                .url(Constants.base_url + "MobileOrderHistory")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build())
                .execute().body().string()).getAsJsonObject().getAsJsonArray("Data"));
    }

    @Test
    public void addressAddedThroughPlaceSearchIsListed() {
        // The "checkout" path extra opens the list as checkout opens it.
        ActivityController<AddressActivity> list = addressList(new Intent().putExtra("path", "checkout"));
        list.get().findViewById(R.id.btnAddAddress).performClick();
        AddAddressActivity add = open(list.get());
        type(add, R.id.etStreetName, "High Street");
        type(add, R.id.etHouseNo, "12");
        // Saving before a place is chosen is refused with a toast.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("Kindly Search And Select Your Place", ShadowToast.getTextOfLatestToast());
        // A row view that the list reuses for another suggestion picks that suggestion.
        pick(add, "a");
        ListView places = add.findViewById(R.id.lvPlaces);
        // The adapter is asked for position 1 while handed row 0's view to reuse. Tapping the
        // reused view must pick the second suggestion, not the first.
        places.getAdapter().getView(1, places.getChildAt(0), places).findViewById(R.id.img_press).performClick();
        assertEquals("Salford Quays, Salford M50 3AZ, UK", text(add.getWindow().getDecorView(), R.id.tvPlace));
        pick(add, "piccadilly");
        assertEquals("Piccadilly Gardens, Manchester M1 1RG, UK", text(add.getWindow().getDecorView(), R.id.tvPlace));
        // Clearing the house number makes the save fail with a field error, and the screen stays
        // open.
        type(add, R.id.etHouseNo, "");
        add.findViewById(R.id.btnSave).performClick();
        assertNotNull(((EditText) add.findViewById(R.id.etHouseNo)).getError());
        assertFalse(add.isFinishing());
        type(add, R.id.etHouseNo, "12");
        save(add);

        // With the type spinner left untouched the row shows Home. The street line is built from
        // both typed fields.
        View row = reload(list);
        assertEquals("Home", text(row, R.id.tvAddressType));
        assertEquals("Piccadilly Gardens, Manchester M1 1RG, UK", text(row, R.id.tvAddress));
        assertEquals("Street: High Street, House/Flat: 12", text(row, R.id.tvAddressStreetNo));
    }

    @Test
    public void editedAddressIsListed() {
        ActivityController<AddressActivity> list = addressList(new Intent().putExtra("path", "checkout"));
        addAddress(list.get(), "piccadilly");
        // The row's edit button opens the add screen already filled with the saved address. Its
        // house number is checked before the type, number and place are changed.
        reload(list).findViewById(R.id.btnEditIv).performClick();
        AddAddressActivity edit = open(list.get());
        assertEquals("12", ((EditText) edit.findViewById(R.id.etHouseNo)).getText().toString());
        ((Spinner) edit.findViewById(R.id.spAddressType)).setSelection(2);
        type(edit, R.id.etHouseNo, "14b");
        pick(edit, "didsbury");
        save(edit);

        View row = reload(list);
        // Spinner position 2 shows as Office. The street stays as saved while the house number and
        // place change.
        assertEquals("Office", text(row, R.id.tvAddressType));
        assertEquals("Wilmslow Road, Didsbury, Manchester M20 6RT, UK", text(row, R.id.tvAddress));
        assertEquals("Street: High Street, House/Flat: 14b", text(row, R.id.tvAddressStreetNo));
    }

    @Test
    public void cashOrderWithDeliveryFeeEmptiesCartAndIsInHistory() {
        // The 0.38 delivery charge for this place is added to the 18.35, giving the 18.73 total in
        // the history.
        CheckOutActivity co = checkOut("piccadilly").get();
        assertEquals("Deliver charge for the order is \u00a30.38.", text(co.getWindow().getDecorView(), R.id.tvDeliveryCharges));
        // Placing a cash order empties the cart and opens HomeActivity.
        co.findViewById(R.id.order).performClick();
        idleUntil(() -> TestSupport.cartRows().isEmpty());
        assertEquals(HomeActivity.class.getName(), shadowOf(co).getNextStartedActivity().getComponent().getClassName());

        JsonArray orders = history();
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("0.38", order.get("delivery_charge").getAsString());
        assertEquals("18.73", order.get("total").getAsString());
        // A cash order has no paid_online key at all.
        assertFalse(order.has("paid_online"));
    }

    @Test
    public void collectionOrderCarriesNoDeliveryFee() {
        CheckOutActivity co = checkOut("piccadilly").get();
        // Switching to collection drops the delivery charge, so the total stays at totalWithTex,
        // 18.35.
        co.findViewById(R.id.rbCollection).performClick();
        co.findViewById(R.id.order).performClick();
        idleUntil(() -> TestSupport.cartRows().isEmpty());
        JsonObject order = history().get(0).getAsJsonObject();
        assertEquals("0.0", order.get("delivery_charge").getAsString());
        assertEquals("18.35", order.get("total").getAsString());
    }

    @Test
    public void refusedOrderKeepsTheCart() {
        CheckOutActivity co = checkOut("piccadilly").get();
        // A second user is logged in after the first user chose the address, so ordering is
        // refused with the alert below.
        TestSupport.loggedInUser(); // another user, whose order may not go to this address
        co.findViewById(R.id.order).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Please select a delivery address"
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The refused order leaves the one cart row in place and starts no other screen.
        assertEquals(1, TestSupport.cartRows().size());
        assertEquals(null, shadowOf(co).getNextStartedActivity());
    }

    @Test
    public void farAddressIsRefusedDelivery() {
        // A far-off search gets no delivery. The charge line names the distance limit, the address
        // label falls back to Select Address, and ordering only shows a toast and places nothing.
        CheckOutActivity co = checkOut("liverpool").get();
        assertTrue(text(co.getWindow().getDecorView(), R.id.tvDeliveryCharges).endsWith("we deliver within 10 km"));
        assertEquals("Select Address", text(co.getWindow().getDecorView(), R.id.address));
        co.findViewById(R.id.order).performClick();
        assertEquals("Kindly Select Delivery Address", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history().size());
    }

    @Test
    public void onlinePaymentDeclinedPlacesNothingApprovedPlacesPaidOrder() {
        CheckOutActivity co = checkOut("piccadilly").get();
        // Online payment starts StripeActivity instead of placing the order. Its amount, 18.73,
        // includes the delivery charge.
        co.findViewById(R.id.rbOnline).performClick();
        co.findViewById(R.id.order).performClick();
        StripeActivity pay = TestSupport.buildActivity(StripeActivity.class, shadowOf(co).getNextStartedActivity()).setup().get();
        assertEquals("Amount: \u00a318.73", text(pay.getWindow().getDecorView(), R.id.tvAmount));
        type(pay, R.id.etCardNumber, "4242424242424242");
        type(pay, R.id.etExpiry, "12/30");
        // Paying without a CVC sets an error on that field.
        pay.findViewById(R.id.btnPay).performClick();
        assertNotNull(((EditText) pay.findViewById(R.id.etCvc)).getError());
        type(pay, R.id.etCvc, "123");
        // With a CVC filled in, the first attempt is declined. An alert shows, no order is placed
        // and the cart is kept.
        pay.findViewById(R.id.btnPay).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Your card was declined.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(0, history().size());
        assertEquals(1, TestSupport.cartRows().size());

        // approveNextPayment lets the next attempt succeed. The order then carries paid_online
        // true and a payment intent id starting with "pi_".
        Stripe.approveNextPayment();
        pay.findViewById(R.id.btnPay).performClick();
        idleUntil(() -> TestSupport.cartRows().isEmpty());
        assertEquals(HomeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        JsonArray orders = history();
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertTrue(order.get("paid_online").getAsBoolean());
        assertTrue(order.get("payment_intent_id").getAsString().startsWith("pi_"));
    }
}
