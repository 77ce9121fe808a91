/*
 * Starts the app as a phone would, under Robolectric: SplashActivity, then the HomeActivity it opens,
 * against the backend stand-in already running at Constants.base_url (http://localhost:8080/), and
 * prints what the home screen shows. The host's part only; the README's start command runs it.
 */
package com.brarenia.peppers.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.activities.HomeActivity;
import com.brarenia.peppers.activities.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    @Test
    public void start() throws InterruptedException {
        // Robolectric creates no <provider> at start; Picasso's loads the dish images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // SplashActivity only opens the next screen, so its started intent is caught and
        // HomeActivity is built from that same intent, as a phone would deliver it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        View screen = home.getWindow().getDecorView();
        RecyclerView dishes = home.findViewById(R.id.top_dish_recycler);
        // Replies arrive on the main looper: run it until the home screen has them (at most 10 s).
        for (int i = 0; i < 500 && dishes.getAdapter() == null; i++) {
            // idle() runs only what is already queued; the 20 ms sleep gives the network thread
            // time to post the next reply (500 × 20 ms = 10 s).
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Restaurant:    " + text(screen, R.id.restaurent_name));
        System.out.println("Status:        " + text(screen, R.id.timing));
        System.out.println("Delivery:      " + text(screen, R.id.delivery_type));
        System.out.println("Minimum order: " + text(screen, R.id.minimum_order));
        System.out.println("Top dishes:");
        // If no adapter arrived in time, the heading prints with no rows.
        for (int i = 0; dishes.getAdapter() != null && i < dishes.getAdapter().getItemCount(); i++) {
            // Rows are created and bound directly instead of read from the list's children, so
            // every item prints whether or not it would fit on screen.
            RecyclerView.ViewHolder row = dishes.getAdapter().createViewHolder(dishes, 0);
            dishes.getAdapter().bindViewHolder(row, i);
            System.out.println("  " + text(row.itemView, R.id.dish_name) + "  " + text(row.itemView, R.id.price));
        }
    }

    /**
     * The id must name a TextView inside v; a missing or other view throws instead of printing a
     * blank.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
