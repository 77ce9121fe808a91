/*
 * Walks the ordering screens as a customer would, under Robolectric: a category tapped in
 * MenuActivity opens DishesActivity, dish taps and DishDetail choices fill the cart database, and
 * CartActivity's buttons, totals, voucher dialog and checkout intents are checked against the rows
 * and prices the backend returns. The static helpers find views by their text and idle the main
 * looper through TestSupport.idleUntil until lists are bound or toasts arrive, so screens are read
 * only after their asynchronous loads. Each test starts by clearing the cart, and the cart tests
 * set the static Constants tax and service values their totals depend on.
 */
package com.brarenia.peppers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.activities.CartActivity;
import com.brarenia.peppers.activities.CheckOutActivity;
import com.brarenia.peppers.activities.DishDetail;
import com.brarenia.peppers.activities.DishesActivity;
import com.brarenia.peppers.activities.LoginActivity;
import com.brarenia.peppers.activities.MenuActivity;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The menu to the cart as a new user goes, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuToCartTest {

    @After
    public void endActivities() {
        TestSupport.endActivities();
    }

    /** MenuActivity loads the categories; a tap on one opens DishesActivity on it. */
    static DishesActivity dishesOf(String category) {
        // Called first so that the categories MenuActivity requests during setup come from the
        // backend TestSupport prepares.
        TestSupport.backend();
        MenuActivity menu = TestSupport.buildActivity(MenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.category_list);
        // The row is looked up by its shown text, and its adapter position is then passed as both
        // position and id, which is what the list's item click listener receives.
        View row = shown(list, category);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        // Robolectric only records the started intent, so DishesActivity is built from it and sees
        // whatever extras MenuActivity put in for the category.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return TestSupport.buildActivity(DishesActivity.class, intent).setup().get();
    }

    /** The first view under root showing text, once laid out. */
    static View find(View root, String text) {
        // Exact, case-sensitive match on the whole text; the search is depth-first with children
        // in index order, so the first match in layout order is returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        // Null when no TextView under root shows the text, which is what keeps shown idling.
        return null;
    }

    /**
     * Idles until a view with the text exists, then searches again to return it; for a
     * RecyclerView this also waits for the adapter to bind the row.
     */
    static View shown(View root, String text) {
        TestSupport.idleUntil(() -> find(root, text) != null);
        return find(root, text);
    }

    /**
     * Waits until more than row children are laid out; row counts laid-out children, not adapter
     * positions.
     */
    static View child(RecyclerView list, int row, int id) {
        TestSupport.idleUntil(() -> list.getChildCount() > row);
        return list.getChildAt(row).findViewById(id);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is compared, so waiting twice for the same text needs a
     * ShadowToast.reset in between, or the second wait passes at once.
     */
    static void waitForToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void categoryToDishesToSimpleDishInCart() {
        TestSupport.clearCart();
        DishesActivity dishes = dishesOf("Drinks");
        RecyclerView list = dishes.findViewById(R.id.recyclerview_dishes);
        shown(list, "Orange Juice");
        // The click goes to the row two levels above the name's TextView, not to the text itself.
        View cola = (View) shown(list, "Cola").getParent().getParent();

        cola.performClick();
        waitForToast("Successfully Add In Bucket");
        // Without this reset the second wait would already be satisfied by the first toast.
        ShadowToast.reset();
        cola.performClick();
        waitForToast("Successfully Add In Bucket");
        // Two adds of one simple dish merge into a single row of quantity 2, and the price stays
        // the unit price 1.5 rather than 3.0.
        List<MenuItem> rows = TestSupport.cartRows();
        assertEquals(1, rows.size());
        assertEquals(2, (int) rows.get(0).getQuantity());
        assertEquals("1.5", rows.get(0).getPrice());
        // The badge reads 2 for one row of quantity 2, so it counts quantities rather than rows.
        TestSupport.idleUntil(() -> text(dishes, R.id.text_count).equals("2"));
    }

    /** Binds the list's first row again, as a refresh does. */
    static ViewGroup rebound(RecyclerView list) {
        // Binds the holder already at position 0 again, as a notify would, so the check below can
        // catch buttons added a second time; returns that row's R.id.mRgAllButtons group.
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 0);
        return list.getChildAt(0).findViewById(R.id.mRgAllButtons);
    }

    /** One visit to the pizza's DishDetail: the given size with the given crust, into the cart. */
    static void addPizza(Intent intent, String size, String crust) {
        // A fresh DishDetail is built from the same intent on every call; only static state such
        // as DishDetail.choicesList is shared between visits.
        DishDetail detail = TestSupport.buildActivity(DishDetail.class, intent).setup().get();
        detail.findViewById(R.id.add_to_cart).performClick();
        // Adding with no size chosen is refused with a toast shown synchronously, so no wait is
        // needed.
        assertEquals("Please select some variations.", ShadowToast.getTextOfLatestToast());
        // a topping ticked before the variation is dropped by the variation's click
        shown(detail.findViewById(R.id.menuChoicesRecyclerView), "Mushrooms").performClick();
        shown(detail.findViewById(R.id.varRadioGroup), size).performClick();
        // rows bound again keep one set of buttons and one preselected crust
        ViewGroup crusts = rebound(detail.findViewById(R.id.choicesRecyclerView));
        // Still four buttons after the second bind, so binding replaced the group's buttons rather
        // than appending to them.
        assertEquals(4, crusts.getChildCount());
        assertTrue(((RadioButton) crusts.getChildAt(0)).isChecked());
        // A single held choice, matching the single preselected crust.
        assertEquals(1, DishDetail.choicesList.size());
        // The toppings list keeps six buttons after its own rebind.
        assertEquals(6, rebound(detail.findViewById(R.id.menuChoicesRecyclerView)).getChildCount());
        shown(detail.findViewById(R.id.choicesRecyclerView), crust).performClick();
        // Clears the earlier refusal so the wait below can only be met by the add's toast.
        ShadowToast.reset();
        detail.findViewById(R.id.add_to_cart).performClick();
        waitForToast("Successfully Add In Bucket");
    }

    @Test
    public void dishDetailSameChoicesRaiseQuantityOtherChoicesMakeANewRow() {
        TestSupport.clearCart();
        // Set up before DishDetail so that Picasso, which takes its context from PicassoProvider,
        // can load the dish images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        DishesActivity dishes = dishesOf("Pizzas");
        ((View) shown(dishes.findViewById(R.id.recyclerview_dishes), "Margherita").getParent().getParent()).performClick();
        // The tap starts DishDetail instead of adding to the cart; the captured intent is reused
        // for every visit below.
        TestSupport.idleUntil(() -> shadowOf(dishes).peekNextStartedActivity() != null);
        Intent intent = shadowOf(dishes).getNextStartedActivity();

        // Same size and crust twice: one row, quantity 2, unit price 9.5.
        addPizza(intent, "10 inch", "Deep Pan");
        addPizza(intent, "10 inch", "Deep Pan");
        List<MenuItem> rows = TestSupport.cartRows();
        assertEquals(1, rows.size());
        assertEquals(2, (int) rows.get(0).getQuantity());
        assertEquals("9.5", rows.get(0).getPrice());

        // Same size with the other crust makes a second row at 8.5, so Deep Pan costs 1.0 more
        // than Thin here, and the first row keeps quantity 2.
        addPizza(intent, "10 inch", "Thin");
        rows = TestSupport.cartRows();
        assertEquals(2, rows.size());
        assertEquals(2, (int) rows.get(0).getQuantity());
        assertEquals(1, (int) rows.get(1).getQuantity());
        assertEquals("8.5", rows.get(1).getPrice());

        // rows of other dishes whose ids start with the pizza's ("31" to "399") leave the next variant a row of its own
        TestSupport.offMain(() -> {
            // Room by default rejects queries on the main thread, hence offMain; only ids not yet
            // in the cart are inserted, so no existing row is replaced.
            for (int i = 1; i < 100; i++)
                if (TestSupport.cartDao().getSingleItem("3" + i).isEmpty())
                    TestSupport.cartDao().inset(CartActivityTest.row("3" + i, "Other", 1, "1.00"));
            return null;
        });
        addPizza(intent, "14 inch", "Deep Pan");
        rows = TestSupport.cartRows();
        // 2 pizza rows + 99 other rows + the new 14 inch row = 102, so none of the other rows was
        // taken as a match; the new row is the last, at 14.0.
        assertEquals(102, rows.size());
        assertEquals("14.0", rows.get(101).getPrice());
    }

    @Test
    public void cartPlusMinusRemovalTotalsAndCheckoutWithNobodyLoggedIn() {
        TestSupport.clearCart();
        TestSupport.offMain(() -> {
            TestSupport.cartDao().inset(CartActivityTest.row("21", "Cola", 1, "2.00"));
            TestSupport.cartDao().inset(CartActivityTest.row("22", "Brownie", 1, "3.00"));
            return null;
        });
        // Tax excluded at 10% plus a fixed 1.0 service charge: grand total = subtotal + subtotal ×
        // 0.1 + 1.0.
        Constants.taxInclude = false;
        Constants.texPercent = 10;
        Constants.serviceCharges = 1.0;
        CartActivity cart = TestSupport.buildActivity(CartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.recycler_view);

        // Cola at 2.00 goes to quantity 2: subtotal 4.00 + 3.00 = 7.00, and 7.00 + 0.70 + 1.00 =
        // 8.70.
        child(list, 0, R.id.increment).performClick();
        TestSupport.idleUntil(() -> text(cart, R.id.tvSubtotal).equals("£7.00"));
        assertEquals("£8.70", text(cart, R.id.tvGrandTotal));
        child(list, 0, R.id.decrementBtn).performClick();
        TestSupport.idleUntil(() -> text(cart, R.id.tvSubtotal).equals("£5.00"));
        // The second decrement from quantity 1 removes Cola's row instead of leaving quantity 0,
        // so 3.00 + 0.30 + 1.00 = 4.30 and only the Brownie row "22" is left.
        child(list, 0, R.id.decrementBtn).performClick();
        TestSupport.idleUntil(() -> text(cart, R.id.tvSubtotal).equals("£3.00"));
        assertEquals("£4.30", text(cart, R.id.tvGrandTotal));
        assertEquals(1, TestSupport.cartRows().size());
        assertEquals("22", TestSupport.cartRows().get(0).getId());

        cart.findViewById(R.id.check_out).performClick();
        // With nobody logged in, checkout opens LoginActivity instead of CheckOutActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voucherRefusedThenPercentageAppliedAndCarriedToCheckout() {
        TestSupport.loggedInUser();
        TestSupport.clearCart();
        Constants.taxInclude = false;
        Constants.texPercent = 10;
        Constants.serviceCharges = 1.0;
        CartActivity cart = TestSupport.buildActivity(CartActivity.class).setup().get();
        cart.findViewById(R.id.check_out).performClick();
        // An empty cart only toasts on checkout, checked synchronously.
        assertEquals("There Is No Item In the Cart for CheckOut", ShadowToast.getTextOfLatestToast());

        TestSupport.offMain(() -> {
            TestSupport.cartDao().inset(CartActivityTest.row("31", "Pepperoni", 2, "10.00"));
            return null;
        });
        // The open CartActivity picks up the row inserted behind it: 2 × 10.00 = 20.00, + 2.00 tax
        // + 1.00 service = 23.00.
        TestSupport.idleUntil(() -> text(cart, R.id.tvGrandTotal).equals("£23.00"));
        cart.findViewById(R.id.llApplyVoucher).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.etApplyVoucherCode);
        View apply = dialog.findViewById(R.id.btnApplyVoucherCode);
        apply.performClick();
        // An empty code is refused locally, with no request and no wait.
        assertEquals("Please enter voucher code", ShadowToast.getTextOfLatestToast());
        code.setText("OLD20");
        apply.performClick();
        // The expiry comes back from the backend, so this toast has to be waited for.
        waitForToast("This coupon has expired");
        code.setText("TENOFF");
        apply.performClick();
        // TENOFF takes 10% off the 20.00 subtotal: 23.00 − 2.00 = 21.00, while the tax stays 2.00
        // on the undiscounted subtotal.
        TestSupport.idleUntil(() -> text(cart, R.id.tvGrandTotal).equals("£21.00"));
        assertEquals("- £2.00", text(cart, R.id.tvDiscount));

        cart.findViewById(R.id.check_out).performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        // totalWithTex is the discounted grand total, total is the subtotal, and the voucher id
        // travels as a string.
        assertEquals(21.0, checkout.getDoubleExtra("totalWithTex", 0), 1e-9);
        assertEquals(2.0, checkout.getDoubleExtra("texAmount", 0), 1e-9);
        assertEquals(20.0, checkout.getDoubleExtra("total", 0), 1e-9);
        assertEquals(2.0, checkout.getDoubleExtra("discount", 0), 1e-9);
        assertEquals("2", checkout.getStringExtra("voucherId"));

        // a change to the cart drops the voucher from the screen, the total and checkout alike
        child(cart.findViewById(R.id.recycler_view), 0, R.id.increment).performClick();
        // Quantity 3 makes a subtotal of 30.00, and 30.00 + 3.00 tax + 1.00 service = 34.00 with
        // no discount left.
        TestSupport.idleUntil(() -> text(cart, R.id.tvSubtotal).equals("£30.00"));
        assertEquals("£34.00", text(cart, R.id.tvGrandTotal));
        assertEquals("Apply voucher", text(cart, R.id.tvApplyVoucherMessage));
        cart.findViewById(R.id.check_out).performClick();
        checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(34.0, checkout.getDoubleExtra("totalWithTex", 0), 1e-9);
        assertEquals(0.0, checkout.getDoubleExtra("discount", 0), 1e-9);
        // Without a voucher, checkout sends discount 0 and voucherId "0".
        assertEquals("0", checkout.getStringExtra("voucherId"));
    }

    @Test
    public void voucherNeedsALoginAndOtherRepliesThan200403Or500AreShown() {
        TestSupport.clearCart();
        CartActivity cart = TestSupport.buildActivity(CartActivity.class).setup().get();
        cart.findViewById(R.id.llApplyVoucher).performClick();
        // Not logged in, the voucher button opens LoginActivity before any dialog appears.
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // Built while the base URL still works, so its intent carries the Drinks category for the
        // rebuild below.
        DishesActivity drinks = dishesOf("Drinks");
        TestSupport.loggedInUser();
        // The appended segment keeps base_url ending in a slash, so later requests go to paths
        // under "gone/" that the backend lacks.
        Constants.base_url += "gone/";
        // getChoices is called directly on a rebuilt DishesActivity so that its request meets the
        // broken URL inside failsOpenly.
        TestSupport.failsOpenly(() -> TestSupport.buildActivity(DishesActivity.class, drinks.getIntent()).setup().get().getChoices(5));
        // Now logged in, the voucher click opens the dialog, and its apply button then sends
        // TENOFF to the broken URL.
        TestSupport.buildActivity(CartActivity.class).setup().get().findViewById(R.id.llApplyVoucher).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etApplyVoucherCode)).setText("TENOFF");
        TestSupport.failsOpenly(() -> dialog.findViewById(R.id.btnApplyVoucherCode).performClick());
    }
}
