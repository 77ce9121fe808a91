/*
 * Shows HomeFragment in the home container and uses the options menu for navigation. The cart
 * opens for anyone. Order history, addresses and vouchers open only when a user id is stored;
 * without one, the login screen opens in their place.
 */
package com.brarenia.peppers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.peppers.R;
import com.brarenia.peppers.fragments.HomeFragment;
import com.brarenia.peppers.utils.SharedPrefManager;

/**
 * Hosts HomeFragment; its options menu opens the cart and the logged-in user's screens.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // replace leaves only this one HomeFragment in the container.
        getFragmentManager().beginTransaction().replace(R.id.home_container, new HomeFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu, menu);
        // Both menus are inflated into the same Menu, cart items first.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_cart) {
            startActivity(new Intent(this, CartActivity.class));
            return true;
        }
        Intent intent;
        if (id == R.id.action_order_history) {
            intent = new Intent(this, OrderHistoryActivity.class);
        } else if (id == R.id.action_addresses) {
            // AddressActivity passes the "home" path on to AddressesAdapter.
            intent = new Intent(this, AddressActivity.class).putExtra("path", "home");
        } else if (id == R.id.action_vouchers) {
            intent = new Intent(this, CouponsActivity.class);
        } else {
            // Any other item goes to the default handling, and no screen is started here.
            return super.onOptionsItemSelected(item);
        }
        // These screens need a logged-in user, as table booking does in HomeFragment.
        if (SharedPrefManager.getInstance(this).getUserId() == null) {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        return true;
    }
}
