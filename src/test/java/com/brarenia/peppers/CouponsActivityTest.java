/*
 * Opens vouchers from the home menu, first with nobody logged in and then with a user saved, and
 * checks the coupon rows shown. With nobody logged in, the menu item starts LoginActivity. Once a
 * user is saved, the same item starts CouponsActivity, and the screen is built from that intent.
 */
package com.brarenia.peppers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.activities.CouponsActivity;
import com.brarenia.peppers.activities.HomeActivity;
import com.brarenia.peppers.activities.LoginActivity;
import com.brarenia.peppers.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

    @After
    public void endActivities() {
        TestSupport.endActivities();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void vouchersListShowsTheUsersCoupons() {
        // The backend is set up before HomeActivity loads its data.
        TestSupport.backend();
        HomeActivity home = TestSupport.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_vouchers);
        // Without a logged-in user, the vouchers item opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loggedInUser();
        shadowOf(home).clickMenuItem(R.id.action_vouchers);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), opened.getComponent().getClassName());
        CouponsActivity coupons = TestSupport.buildActivity(CouponsActivity.class, opened).setup().get();
        RecyclerView list = coupons.findViewById(R.id.coupons_recycler);
        // Waits until exactly two rows are laid out, so the expired coupon must not be listed.
        TestSupport.idleUntil(() -> list.getChildCount() == 2);

        // The stand-in's seed: SAVE5 (value), TENOFF (percent); OLD20 has expired.
        View save5 = list.getChildAt(0), tenOff = list.getChildAt(1);
        assertEquals("SAVE5", text(save5, R.id.tvCouponCode));
        // A value coupon shows its amount in currency with two decimals. A percent coupon shows
        // the number followed by %.
        assertEquals(Constants.currency + "5.00", text(save5, R.id.tvCouponPrice));
        assertEquals("Min. Order Value: " + Constants.currency + "20.00", text(save5, R.id.tvCouponMinValue));
        assertEquals("Valid Till: 31/12/2099", text(save5, R.id.tvCouponExpiry));
        assertEquals("TENOFF", text(tenOff, R.id.tvCouponCode));
        assertEquals("10%", text(tenOff, R.id.tvCouponPrice));
    }
}
