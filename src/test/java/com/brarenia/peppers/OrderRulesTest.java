/*
 * Checks rules kept by single pieces rather than whole flows: a push message becomes a
 * notification that opens the app, a Directions reply is decoded into route points in step order,
 * an order timestamp is shown as the day written in it whatever the default time zone, and list
 * rows bound again show nothing left from the order or dish they showed before. Most tests build
 * the piece directly, be it a service, parser or adapter, and read the result from Robolectric's
 * shadows or from the views it binds.
 */
package com.brarenia.peppers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.activities.HomeActivity;
import com.brarenia.peppers.activities.OrderDetailActivity;
import com.brarenia.peppers.activities.SplashActivity;
import com.brarenia.peppers.adapters.HistoryOrderDetailAdapter;
import com.brarenia.peppers.adapters.OrderHistoryAdapter;
import com.brarenia.peppers.fcm.MyFirebaseMessagingService;
import com.brarenia.peppers.models.orderHistory.Datum;
import com.brarenia.peppers.utils.DataParser;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @After
    public void endActivities() {
        TestSupport.endActivities();
    }

    @Test
    public void pushMessagePostsItsNotification() {
        // onMessageReceived is called directly on a Robolectric service, with the title and body
        // in the data payload.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Order update").addData("body", "Your order is on its way").build());
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // The push is posted under MyFirebaseMessagingService.NOTIFICATION_ID, and tapping it
        // opens SplashActivity.
        Notification push = notifications.getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
        assertEquals("Order update", push.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order is on its way", push.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), shadowOf(push.contentIntent).getSavedIntent().getComponent().getClassName());

        // The static sendNotification posts under id 234 instead.
        MyFirebaseMessagingService.sendNotification("Ready", "Come and collect", app);
        Notification own = notifications.getNotification(234);
        assertEquals("Ready", own.extras.getString(Notification.EXTRA_TITLE));
        // The content intent holds an intent stack whose last entry, HomeActivity, is the screen
        // shown on top.
        Intent[] opens = shadowOf(own.contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void directionsReplyWithTwoStepsGivesTheirPointsInOrder() throws Exception {
        // Step one: (53.4808,-2.2426) then (53.481,-2.24); step two: (53.49,-2.23).
        JSONObject reply = new JSONObject("{\"routes\":[{\"legs\":[{\"distance\":{\"text\":\"1.0 km\",\"value\":1000},"
                + "\"duration\":{\"text\":\"2 mins\",\"value\":120},\"steps\":["
                + "{\"polyline\":{\"points\":\"_nleIf_uLg@gO\"}},{\"polyline\":{\"points\":\"ogneInprL\"}}]}]}],\"status\":\"OK\"}");
        // parse gives one list of points per route, and the reply has just one.
        List<HashMap<String, String>> path = new DataParser().parse(reply).get(0);

        // Step one decodes to two points and step two to one, joined in step order.
        assertEquals(3, path.size());
        double[][] expected = {{53.4808, -2.2426}, {53.481, -2.24}, {53.49, -2.23}};
        for (int i = 0; i < 3; i++) {
            // Each point keeps lat and lng as strings.
            assertEquals(expected[i][0], Double.parseDouble(path.get(i).get("lat")), 1e-9);
            assertEquals(expected[i][1], Double.parseDouble(path.get(i).get("lng")), 1e-9);
        }
    }

    @Test
    public void isoTimestampIsShownAsItsDay() {
        TimeZone zone = TimeZone.getDefault();
        // At 23:30 New York time it is already past midnight in UTC, so converting the timestamp
        // into UTC would move the shown day forward; the assertions prove the day is taken as
        // written.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            String json = "{\"id\":9,\"dailyorder_id\":3,\"order_date\":\"2020-03-05T23:30:00\",\"status\":\"Placed\",\"status_id\":1,"
                    + "\"sub_total\":\"3.00\",\"tax_amount\":0.0,\"delivery_charge\":\"0.0\",\"total\":\"3.00\",\"order_detail\":[]}";
            OrderDetailActivity detail = TestSupport.buildActivity(OrderDetailActivity.class,
                    new Intent().putExtra("orderData", json)).setup().get();
            assertEquals("05-Mar-2020", ((TextView) detail.findViewById(R.id.order_date)).getText().toString());

            // A bare RecyclerView measured and laid out by hand at 800 by 800, so the adapter
            // binds its first row without a window.
            RecyclerView list = new RecyclerView(detail);
            list.setLayoutManager(new LinearLayoutManager(detail));
            list.setAdapter(new OrderHistoryAdapter(detail, Collections.singletonList(new Gson().fromJson(json, Datum.class))));
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 800);
            assertEquals("05-Mar-2020", ((TextView) list.getChildAt(0).findViewById(R.id.order_date)).getText().toString());
        } finally {
            // The default zone is JVM-wide, so it is put back even if an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void reboundRowsShowOnlyTheirOwnOrderAndDish() {
        String json = "{\"id\":9,\"dailyorder_id\":3,\"order_date\":\"2020-03-05T10:00:00\",\"status_id\":6,\"tax_amount\":0.0,"
                + "\"order_detail\":[{\"id\":5,\"menu_name\":\"Cola\",\"price\":1.5,\"quantity\":2},{\"id\":6,\"menu_name\":\"Tea\",\"price\":1.0,\"quantity\":1}]}";
        OrderDetailActivity detail = TestSupport.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderData", json)).setup().get();
        Datum tracked = new Gson().fromJson(json, Datum.class);
        // The same order with status 1; binding the status-6 order first and then this one into
        // the same holder shows the track button is hidden again on rebind.
        Datum placed = new Gson().fromJson(json.replace("\"status_id\":6", "\"status_id\":1"), Datum.class);
        RecyclerView.Adapter orders = new OrderHistoryAdapter(detail, Arrays.asList(tracked, placed));
        // A throwaway FrameLayout parent and view type 0; bindViewHolder is called directly, as a
        // recycling RecyclerView would.
        RecyclerView.ViewHolder row = orders.createViewHolder(new FrameLayout(detail), 0);
        orders.bindViewHolder(row, 0);
        orders.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.track_order_button).getVisibility());

        RecyclerView.Adapter dishes = new HistoryOrderDetailAdapter(detail, tracked.getOrderDetail());
        row = dishes.createViewHolder(new FrameLayout(detail), 0);
        dishes.bindViewHolder(row, 0);
        RatingBar stars = row.itemView.findViewById(R.id.myRatingBar);
        // A rating set on Cola's row must not stay when Tea is bound into the same holder: the
        // stars go back to 0.
        stars.setRating(4);
        dishes.bindViewHolder(row, 1);
        assertEquals(0, stars.getRating(), 0);
    }
}
