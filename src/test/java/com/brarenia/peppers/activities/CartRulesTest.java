/*
 * Checks, under Robolectric, three rules of the cart path: how CartActivity totals cart rows when
 * tax is included or added, how DishDetail matches its picked choices against a stored menu's
 * JSON, and how DishDetail drops a whole choice group with its price. The tests write static state
 * directly (Constants tax settings, DishDetail.choicesList and DishDetail.total), so each test
 * sets every such value it reads.
 */
package com.brarenia.peppers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.TestSupport;
import com.brarenia.peppers.models.addMenu.Choice;
import com.brarenia.peppers.models.addMenu.Menu;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the cart path rests on (package-private members, hence this package). */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    @After
    public void endActivities() {
        TestSupport.endActivities();
    }

    @Test
    public void calculateTotalWithTaxIncludedAndAdded() {
        TestSupport.clearCart();
        CartActivity cart = TestSupport.buildActivity(CartActivity.class).setup().get();
        // calculateTotal is called only once the activity's adapter exists, so the main looper is
        // idled until then.
        TestSupport.idleUntil(() -> cart.adapter != null);
        // Subtotal traced: 2 × " 5.00 " + 1 × "10" = 20. The spaces around the first price are
        // kept on purpose, so calculateTotal must read such prices too.
        List<MenuItem> rows = Arrays.asList(new MenuItem("1", 2, " 5.00 ", "{}"), new MenuItem("2", 1, "10", "{}"));
        Constants.texPercent = 10;
        Constants.serviceCharges = 1.5;

        // Tax included: no tax is added, so the grand total is 20 + 1.5 service charge = 21.5 and
        // the tax row shows "-".
        Constants.taxInclude = true;
        cart.calculateTotal(rows);
        assertEquals(20.0, cart.total, 1e-9);
        assertEquals(0.0, cart.taxAmount, 1e-9);
        assertEquals(21.5, cart.grandTotal, 1e-9);
        assertEquals("-", ((TextView) cart.findViewById(R.id.tvTax)).getText().toString());

        // Tax added: 10% of 20 = 2, so the grand total is 20 + 2 + 1.5 = 23.5, shown with the
        // currency and two decimals.
        Constants.taxInclude = false;
        cart.calculateTotal(rows);
        assertEquals(2.0, cart.taxAmount, 1e-9);
        assertEquals(23.5, cart.grandTotal, 1e-9);
        assertEquals(Constants.currency + "23.50", ((TextView) cart.findViewById(R.id.tvGrandTotal)).getText().toString());
    }

    /**
     * Every choice lands in group 5 at price 1.0. The group-clearing test depends on both values.
     */
    static List<Choice> choices(int... ids) {
        List<Choice> list = new ArrayList<>();
        for (int id : ids) {
            Choice c = new Choice();
            c.setChoiceId(id);
            c.setChoiceGroupId(5);
            c.setPrice(1.0);
            list.add(c);
        }
        return list;
    }

    @Test
    public void compareMenuMatchesTheSameChoiceIdsInAnyOrder() {
        Menu stored = new Menu();
        stored.setChoices(choices(3, 7));
        String json = new Gson().toJson(stored);
        DishDetail detail = new DishDetail();

        // Same ids in another order match. A swapped id, a missing id or an extra id does not.
        DishDetail.choicesList = choices(7, 3);
        assertTrue(detail.compareMenu(json));
        DishDetail.choicesList = choices(3, 8);
        assertFalse(detail.compareMenu(json));
        DishDetail.choicesList = choices(3);
        assertFalse(detail.compareMenu(json));
        DishDetail.choicesList = choices(3, 7, 8);
        assertFalse(detail.compareMenu(json));
    }

    @Test
    public void clearingAGroupRemovesEveryPickedChoiceAndItsPrice() {
        DishDetail detail = new DishDetail();
        // The DishDetail is made with new rather than through an activity, so the test supplies
        // the price view itself.
        detail.dishPriceTextView = new TextView(RuntimeEnvironment.getApplication());
        DishDetail.total = 10.0;
        DishDetail.choicesList = choices(3, 7);
        // Clearing group 5 removes both picked choices, and the total falls by 1.0 each: 10 − 2 =
        // 8.
        assertFalse(detail.haveOrNot(0, 5, 1));
        assertEquals(0, DishDetail.choicesList.size());
        assertEquals(8.0, DishDetail.total, 1e-9);
    }
}
