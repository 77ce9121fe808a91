/*
 * Starts the app from its splash screen and checks the home screen's branch details and top
 * dishes. It also adds a top dish to the cart, checks the info and reservation screens, and tests
 * the open/closed rule in HomeFragment. startHome follows the splash's started intent into
 * HomeActivity and waits for the top-dish list's adapter, and row() scrolls that list to find a
 * dish by name. Time zone and locale are changed only inside try blocks and restored in finally,
 * so other tests keep the original settings.
 */
package com.brarenia.peppers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.activities.HomeActivity;
import com.brarenia.peppers.activities.InfoActivity;
import com.brarenia.peppers.activities.SplashActivity;
import com.brarenia.peppers.activities.TableReservationActivity;
import com.brarenia.peppers.fragments.HomeFragment;
import com.brarenia.peppers.models.mobileAppMainData.TopDishList;
import com.brarenia.peppers.models.setMainAppData.SetMobileAppMainData;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void endActivities() {
        TestSupport.endActivities();
    }

    /** Starts the app at SplashActivity, follows it to HomeActivity and waits for the home screen's data. */
    static HomeActivity startHome() {
        TestSupport.backend();
        // Picasso's provider is set up by hand before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity splash = TestSupport.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash must start HomeActivity and finish itself.
        assertTrue(splash.isFinishing());
        HomeActivity home = TestSupport.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView list = home.findViewById(R.id.top_dish_recycler);
        // The top-dish adapter is set once the home data arrives, so its presence marks the load
        // as complete.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        return home;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row of the top-dish list that shows this dish. */
    static View row(RecyclerView list, String name) {
        // Each position is scrolled into view and the looper run, so a holder exists for it.
        // Positions still without a holder are skipped, and the test fails if no row shows the
        // name.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            TestSupport.idleUntil(() -> true);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && text(h.itemView, R.id.dish_name).equals(name)) {
                return h.itemView;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void homeShowsBranchDataAfterSplash() {
        // The seed's branch opens at 6:00 AM and closes at 11:59 PM (UTC). The device runs in a zone whose
        // offset, counted twice, would carry the current hour across the opening time.
        int hour = LocalTime.now(ZoneOffset.UTC).getHour();
        // The chosen offset puts the device clock on the opening hour or on midnight. UTC 3 gives
        // GMT+3 and a local 6:00. UTC 9 gives GMT-9 and a local 0:00. UTC 20 gives GMT+4 and a
        // local 0:00. No branch yields zero, so the zone string always carries a sign.
        int offset = hour < 6 ? 6 - hour : hour <= 12 ? -hour : 24 - hour;
        TimeZone zone = TimeZone.getDefault();
        // The zone applies only while the screen starts, and is restored in finally even if
        // startup fails.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offset)));
        HomeActivity home;
        try {
            home = startHome();
        } finally {
            TimeZone.setDefault(zone);
        }
        View screen = home.getWindow().getDecorView();
        assertEquals("Northern Quarter Kitchen", text(screen, R.id.restaurent_name));
        // The expected state follows the UTC hour, so any hour from 6 on counts as open.
        assertEquals(hour >= 6 ? "Open" : "Closed", text(screen, R.id.timing));
        assertEquals("No Free Delivery", text(screen, R.id.delivery_type));
        assertEquals("Min.Order: \u00a310.0", text(screen, R.id.minimum_order));

        // The top dishes are the ones the stand-in names, in its order.
        SetMobileAppMainData request = new SetMobileAppMainData();
        request.setUserId("");
        request.setBranchId(1);
        // The top dishes are fetched directly, with an empty user id and branch 1, through a
        // blocking Retrofit call run off the main thread. The list's count and its first dish's
        // name and price must match.
        List<TopDishList> top = TestSupport.offMain(() -> new RestHandler(RuntimeEnvironment.getApplication(), null).retrofit
                .create(RestHandler.RestInterface.class).getMobileAppMainData(request).execute().body().getData().getTopDishList());
        RecyclerView list = home.findViewById(R.id.top_dish_recycler);
        assertEquals(top.size(), list.getAdapter().getItemCount());
        View first = row(list, top.get(0).getName());
        // The price is formatted in the US locale, so the decimal separator is a dot, with two
        // decimals after the pound sign.
        assertEquals(String.format(Locale.US, "\u00a3%.2f", top.get(0).getPrice()), text(first, R.id.price));
    }

    @Test
    public void tappingASimpleTopDishAddsItToTheCart() {
        // The cart is emptied first so the row count below starts from zero.
        TestSupport.clearCart();
        HomeActivity home = startHome();
        // Chocolate Brownie (id 7) has no variations and no choices.
        View add = row(home.findViewById(R.id.top_dish_recycler), "Chocolate Brownie").findViewById(R.id.addcart);

        add.performClick();
        // The first tap inserts one row with id 7, quantity 1 and the dish's price. A second tap
        // raises that row's quantity to 2 instead of adding another row.
        TestSupport.idleUntil(() -> TestSupport.cartRows().size() == 1);
        MenuItem row = TestSupport.cartRows().get(0);
        assertEquals("7", row.getId());
        assertEquals(1, (int) row.getQuantity());
        assertEquals("4.25", row.getPrice());

        add.performClick();
        TestSupport.idleUntil(() -> TestSupport.cartRows().get(0).getQuantity() == 2);
        assertEquals(1, TestSupport.cartRows().size());
    }

    @Test
    public void infoListsTimingsAndDials() {
        TestSupport.backend();
        // The dial intent must carry this number exactly, spaces included, after "tel:".
        Constants.contactNo = "+44 161 555 0123";
        InfoActivity info = TestSupport.buildActivity(InfoActivity.class).setup().get();
        LinearLayout timings = info.findViewById(R.id.timings);
        // There are seven timing rows, Monday first and Sunday last, each with the day, two spaces
        // and the hours.
        TestSupport.idleUntil(() -> timings.getChildCount() == 7);
        assertEquals("Monday  6:00 AM - 11:59 PM", ((TextView) timings.getChildAt(0)).getText().toString());
        assertEquals("Sunday  6:00 AM - 11:59 PM", ((TextView) timings.getChildAt(6)).getText().toString());

        info.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+44 161 555 0123", dial.getData().toString());
    }

    /**
     * Fills every field of the reservation form, note included, and taps reserve. Callers check
     * the outcome.
     */
    static TableReservationActivity reservation(String date, String time, String persons) {
        TableReservationActivity screen = TestSupport.buildActivity(TableReservationActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.etDate)).setText(date);
        ((TextView) screen.findViewById(R.id.etTime)).setText(time);
        ((TextView) screen.findViewById(R.id.etPersons)).setText(persons);
        ((TextView) screen.findViewById(R.id.etNote)).setText("Window seat");
        screen.findViewById(R.id.btnReserve).performClick();
        return screen;
    }

    @Test
    public void reservationIsAccepted() {
        TestSupport.loggedInUser();
        // Tomorrow is now plus 86400000 ms, that is 24 hours, written as dd/MM/yyyy. An accepted
        // reservation finishes the screen and shows the toast.
        String tomorrow = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        TableReservationActivity screen = reservation(tomorrow, "7:30 PM", "4");
        TestSupport.idleUntil(screen::isFinishing);
        assertEquals("Table Reserved Successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reservationWithAnEmptyFieldSendsNothing() {
        TestSupport.loggedInUser();
        // An empty time field gets an error. No progress dialog appears and the screen does not
        // finish.
        TableReservationActivity screen = reservation("01/01/2099", "", "4");
        assertNotNull(((TextView) screen.findViewById(R.id.etTime)).getError());
        // Sending shows the progress dialog first; none was shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void openOrCloseAtTheEdges() {
        HomeFragment home = new HomeFragment();
        // Closed in hour 08, before the 09 opening, and open from 09 on.
        assertEquals("Closed", home.openOrClose("09", "21", "08"));
        assertEquals("Open", home.openOrClose("09", "21", "09"));
        // Only hours are compared, so the whole closing hour counts as open.
        assertEquals("Open", home.openOrClose("09", "21", "21"));
        assertEquals("Closed", home.openOrClose("09", "21", "22"));
        // Open past midnight.
        assertEquals("Open", home.openOrClose("18", "02", "23"));
        assertEquals("Open", home.openOrClose("18", "02", "01"));
        assertEquals("Closed", home.openOrClose("18", "02", "12"));
        // A time the server left out.
        assertEquals("Closed", home.openOrClose("", "21", "12"));

        // The server's times are English whatever the device's language.
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            // The Korean locale and the UTC zone make sure the result depends on neither, so "6:00
            // PM" must give the hour "18".
            Locale.setDefault(Locale.KOREA);
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertEquals("18", home.manageTimeDifference("6:00 PM"));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anUnexpectedReplyClosesTheLoadingDialog() {
        TestSupport.backend();
        // Appending "gone/" to the base URL sends the home screen's requests to a path the server
        // does not serve.
        Constants.base_url += "gone/";
        TestSupport.failsOpenly(() -> TestSupport.buildActivity(HomeActivity.class).setup());
    }
}
