/*
 * Checks the cart screen's rows and totals, built from rows written into the Room cart table, and
 * checks that CartAdapter shows the extras line again when one view holder is rebound to another
 * item. row() builds plain cart rows and is also used by AddressCheckoutTest.
 */
package com.brarenia.peppers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.activities.CartActivity;
import com.brarenia.peppers.adapters.CartAdapter;
import com.brarenia.peppers.models.addMenu.Menu;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    @After
    public void endActivities() {
        TestSupport.endActivities();
    }

    /**
     * Builds a cart row for a plain item. The Menu is stored as JSON with empty variation id and
     * name, and the quantity goes both into the row's count and, as text, into the JSON.
     */
    static MenuItem row(String id, String name, int quantity, String price) {
        Menu menu = new Menu();
        menu.setId(id);
        menu.setMenuName(name);
        menu.setPrice(price);
        menu.setQuantity(String.valueOf(quantity));
        menu.setMenuVariationId("");
        menu.setVariationName("");
        return new MenuItem(id, quantity, price, new Gson().toJson(menu));
    }

    @Test
    public void cartShowsRowsAndTotals() {
        TestSupport.clearCart();
        TestSupport.offMain(() -> {
            TestSupport.cartDao().inset(row("11", "Soup", 2, "4.50"));
            TestSupport.cartDao().inset(row("12", "Bread", 1, "2.00"));
            return null;
        });
        // Tax is not included, set at 10% with a 1.00 service charge, all before the activity
        // reads them.
        Constants.taxInclude = false;
        Constants.texPercent = 10;
        Constants.serviceCharges = 1.0;

        CartActivity cart = TestSupport.buildActivity(CartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.recycler_view);
        // Waits until the adapter holds both rows.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // The subtotal is 2 × 4.50 + 1 × 2.00 = 11.00. Tax adds 1.10 and the service charge 1.00,
        // giving 13.10.
        assertEquals(Constants.currency + "11.00", ((TextView) cart.findViewById(R.id.tvSubtotal)).getText().toString());
        // 11.00 + 10% tax + 1.00 service charge
        assertEquals(Constants.currency + "13.10", ((TextView) cart.findViewById(R.id.tvGrandTotal)).getText().toString());

        // a row without choices bound again to an item with choices shows them
        RecyclerView.Adapter adapter = new CartAdapter(cart, Arrays.asList(row("11", "Soup", 2, "4.50"), new MenuItem("13", 1, "8.50",
                "{\"menu_name\":\"Pizza\",\"variation_name\":\"10 inch\",\"choices\":[{\"choice_name\":\"Thin\"}]}")));
        // One holder is bound first to the plain row and then to the item with a variation and a
        // choice. The extras then show the variation name and, on the next line, the choice after
        // "+ ".
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        TextView extras = holder.itemView.findViewById(R.id.extras);
        assertEquals(View.VISIBLE, extras.getVisibility());
        assertEquals("10 inch\n+ Thin", extras.getText().toString());
    }
}
