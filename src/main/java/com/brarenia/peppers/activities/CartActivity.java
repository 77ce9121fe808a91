/*
 * Shows the shopping cart, works out its totals and applies a voucher before checkout. Cart items
 * come from a CartViewModel LiveData. Each emission rebuilds the list adapter and calls
 * calculateTotal, which recomputes the subtotal, tax and grand total and drops any applied
 * voucher. A voucher code from the dialog is sent through RestHandler, and the reply comes back
 * through onSuccess or onFailure under the "validateVoucher" tag. A valid voucher sets discount
 * and voucherId and calls updateTotal. The fields total, discount, voucherId, taxAmount and
 * grandTotal are shared by these methods and are read when the checkout button sends them to
 * CheckOutActivity.
 */
package com.brarenia.peppers.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.adapters.CartAdapter;
import com.brarenia.peppers.models.ValidateCoupon;
import com.brarenia.peppers.models.validateCouponResponse.ValidateCouponResponse;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.roomPersistance.AddToCartDao;
import com.brarenia.peppers.roomPersistance.AddToCartDataBase;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;
import com.brarenia.peppers.viewModel.CartViewModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CartActivity extends AppCompatActivity implements RetrofitListener {

    Button checkOut;
    /**
     * Handed to the background tasks in update and delete, so cart writes run off the main thread.
     */
    private AddToCartDao addToCartDao;
    private AddToCartDataBase addToCartDataBase;
    RecyclerView recyclerView;
    CartAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    CartViewModel cartViewModel;
    TextView tvSubTotal, tvGrandTotal, tvTax, tvTaxPer, tvDeliveryCharges, tvDiscount, tvServicesCharges;
    LinearLayout llApplyCoupon, llBillDetail;
    TextView tvApplyVoucherMessage;
    RelativeLayout rlDiscount;
    RestHandler restHandler;
    ProgressDialog pDialog;
    private Dialog dialog;
    ValidateCouponResponse aResponse;
    /**
     * "0" means no voucher is applied. onSuccess sets it to the server's voucher id, and
     * calculateTotal resets it on every cart change.
     */
    String voucherId = "0";
    /**
     * Subtotal, the sum of quantity times price over all cart items. Checkout reads it to tell
     * whether the cart is empty.
     */
    double total = 0;
    /**
     * A currency amount, not a percentage. For a percentage voucher, onSuccess converts it against
     * total.
     */
    double discount = 0;
    double discountPer = 0;
    double grandTotal = 0;
    double taxAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        getSupportActionBar().setTitle("Basket Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Cannot be dismissed by the user. It stays up from validateVoucher until onSuccess or
        // onFailure dismisses it.
        pDialog.setCancelable(false);
        // Passing this activity as the listener routes every request's result to onSuccess or
        // onFailure below.
        restHandler = new RestHandler(this, this);


        tvSubTotal = findViewById(R.id.tvSubtotal);
        tvTaxPer = findViewById(R.id.tvTaxPer);
        tvTax = findViewById(R.id.tvTax);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvDeliveryCharges = findViewById(R.id.tvDeliveryCharges);
        tvServicesCharges = findViewById(R.id.tvServicesCharges);

        tvGrandTotal = findViewById(R.id.tvGrandTotal);
        checkOut = findViewById(R.id.check_out);

        llBillDetail = findViewById(R.id.llBillDetail);
        llApplyCoupon = findViewById(R.id.llApplyVoucher);
        rlDiscount = findViewById(R.id.rlDiscount);
        tvApplyVoucherMessage = findViewById(R.id.tvApplyVoucherMessage);

        addToCartDataBase = AddToCartDataBase.getDataBase(CartActivity.this);
        addToCartDao = addToCartDataBase.addToCartDao();


        recyclerView = findViewById(R.id.recycler_view);
        // A grid with a span of 1 lays the cart out as a single-column list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        // Bound to the activity's lifecycle. Each new item list replaces the adapter and
        // recomputes the totals from scratch.
        cartViewModel.getMenuItems().observe(CartActivity.this, new Observer<List<MenuItem>>() {
            @Override
            public void onChanged(@Nullable List<MenuItem> items) {
                Log.e("size", String.valueOf(items.size()));
                adapter = new CartAdapter(CartActivity.this, items);
                recyclerView.setAdapter(adapter);
                calculateTotal(items);
            }
        });

        llApplyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A voucher is checked for the user, so nobody logged in is sent to log in first.
                if (SharedPrefManager.getInstance(CartActivity.this).getUserId() == null) {
                    startActivity(new Intent(CartActivity.this, LoginActivity.class).putExtra("from", "cart"));
                } else {
                    applyVoucherCodeDialog();
                }
            }
        });

        checkOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: login first, then an empty cart (subtotal 0), and only then
                // checkout.
                if (SharedPrefManager.getInstance(CartActivity.this).getUserId() == null) {
                    Toast.makeText(CartActivity.this, "Kindly First Login To CheckOut", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CartActivity.this, LoginActivity.class).putExtra("from", "cart"));
                } else if (total == 0) {
                    Toast.makeText(CartActivity.this, "There Is No Item In the Cart for CheckOut", Toast.LENGTH_SHORT).show();
                } else {
                    // The extras carry the totals as last computed by calculateTotal or
                    // updateTotal, plus voucherId ("0" when no voucher is applied).
                    startActivity(new Intent(CartActivity.this, CheckOutActivity.class)
                            .putExtra("totalWithTex", grandTotal)
                            .putExtra("texAmount", taxAmount)
                            .putExtra("total", total)
                            .putExtra("discount", discount)
                            .putExtra("discountPer", discountPer)
                            .putExtra("voucherId", voucherId)
                    );
                }
            }
        });
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Makes the action bar's up arrow behave like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onSuccess(Call call, Response response, String requestTag) {
        // Only HTTP 200 goes through this branch. Any other code reads the JSON error body.
        if (response != null && response.code() == 200) {
            pDialog.dismiss();

            // The tag matches the one passed to makeHttpRequest in validateVoucher.
            if (requestTag.equalsIgnoreCase("validateVoucher")) {
                aResponse = (ValidateCouponResponse) response.body();
                // On failure only a toast is shown and the dialog stays open, so another code can
                // be tried.
                if (aResponse.getSuccess()) {
                    // Example: for a "value" voucher of "50", discount is 50. For any other type,
                    // "10" on a total of 300 gives 10 × 300 / 100 = 30.
                    if (aResponse.getData().getDiscountType().equals("value")) {
                        discount = Double.parseDouble(aResponse.getData().getDicount());
                    } else {
                        // percentage discount on the subtotal
                        discount = Double.parseDouble(aResponse.getData().getDicount()) * total / 100;
                    }

                    rlDiscount.setVisibility(View.VISIBLE);
                    voucherId = String.valueOf(aResponse.getData().getId());
                    llApplyCoupon.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                    tvApplyVoucherMessage.setText("Voucher applied of amount " + Constants.currency + String.valueOf(discount));
                    tvApplyVoucherMessage.setTextColor(getResources().getColor(R.color.colorWhite));
                    // Recomputes the totals with the new discount. The dialog field was set by
                    // applyVoucherCodeDialog.
                    updateTotal();
                    dialog.dismiss();
                } else {
                    Toast.makeText(this, aResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
                Log.e("DevonUUU", new Gson().toJson(aResponse));
            }
        } else if (response != null) {
            // Non-200 replies: the progress dialog is closed before the error body is read.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            JSONObject jsonObject = null;
            try {
                ResponseBody responseBody = response.errorBody();
                jsonObject = new JSONObject(responseBody.string());
                // The alert shows the body's "message" field. optString gives an empty string when
                // the field is absent.
                if (jsonObject.optString("status").equals("403")) {
                    Constants.showAlert(this, jsonObject.optString("message"));
                } else {
                    Constants.showAlert(this, jsonObject.optString("message"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this, errorMessage);
    }

    /**
     * Shows the progress dialog and sends the coupon request. The result arrives later, in
     * onSuccess or onFailure with the "validateVoucher" tag.
     */
    public void validateVoucher(ValidateCoupon validateCoupon) {
        Log.e("Devon", new Gson().toJson(validateCoupon));
        pDialog.show();
        RestHandler.RestInterface restInterface = restHandler.retrofit.create(RestHandler.RestInterface.class);
        Call<ValidateCouponResponse> call = restInterface.validateCoupon(validateCoupon);
        restHandler.makeHttpRequest(call, "validateVoucher");
    }


    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    void calculateTotal(List<MenuItem> list) {
        double sum = 0;
        for (int i = 0; i < list.size(); i++) {
            Log.e("DevonP", list.get(i).getPrice());
            sum = sum + list.get(i).getQuantity() * Double.parseDouble(list.get(i).getPrice().trim());
        }
        total = sum;
        // A change to the cart drops an applied voucher, which the server checked against the
        // old order amount, so the screen, the totals and checkout all go without it.
        discount = 0;
        voucherId = "0";
        rlDiscount.setVisibility(View.GONE);
        llApplyCoupon.setBackground(null);
        tvApplyVoucherMessage.setText("Apply voucher");
        tvApplyVoucherMessage.setTextColor(tvSubTotal.getTextColors());

        Log.e("DevonTotal", String.valueOf(total));
        tvSubTotal.setText(Constants.currency + String.format("%.2f",total));
        tvDiscount.setText(Constants.currency + discount);
        tvDeliveryCharges.setText(Constants.currency + Constants.deliveryFee);
        tvServicesCharges.setText(Constants.currency + String.format("%.2f",Constants.serviceCharges));
        // Every cart change shows a discount of 0.0, as the voucher was dropped above.
        tvDiscount.setText(Constants.currency + "0.0");

        // With tax included in prices, no tax is added. Example: total 300 plus service charges 20
        // gives a grand total of 320.
        if (Constants.taxInclude) {
            taxAmount = 0.0;
            grandTotal = total + Constants.serviceCharges;
            tvTaxPer.setText("Tax(" + Constants.texPercent + "% Inc.)");
            tvTax.setText("-");

        } else {
            // Dividing by 100.0 keeps the division in floating point. Example: 5% of 300 gives a
            // tax of 15, so with service charges of 20 the grand total is 335.
            taxAmount = (Constants.texPercent / 100.0) * total;
            grandTotal = total + taxAmount + Constants.serviceCharges;
            tvTaxPer.setText("Tax(" + Constants.texPercent + "%)");
            tvTax.setText(Constants.currency + taxAmount);
        }
        tvGrandTotal.setText(Constants.currency + String.format("%.2f",grandTotal));
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    void updateTotal() {
        tvSubTotal.setText(Constants.currency + String.format("%.2f",total));
        tvDiscount.setText("- " + Constants.currency + String.format("%.2f",discount));
        tvDeliveryCharges.setText(Constants.currency + String.format("%.2f",Constants.deliveryFee));
        tvServicesCharges.setText(Constants.currency + String.format("%.2f",Constants.serviceCharges));

        if (Constants.taxInclude) {
            taxAmount = 0.0;
            grandTotal = total - discount + Constants.serviceCharges;
            tvTaxPer.setText("Tax(" + Constants.texPercent + "% Inc.)");
            tvTax.setText("-");
        } else {
            taxAmount = (Constants.texPercent / 100.0) * total;
            grandTotal = total - discount + Constants.serviceCharges + taxAmount;
            tvTaxPer.setText("Tax(" + Constants.texPercent + "%)");
            tvTax.setText(Constants.currency + String.format("%.2f",taxAmount));
        }
        tvGrandTotal.setText(Constants.currency + String.format("%.2f",grandTotal));
    }

    /**
     * Writes the item's new quantity through the DAO on a background task, keyed by its id.
     */
    public void update(MenuItem menuItem) {
        Log.e("DevonLLLL", new Gson().toJson(menuItem));
        new UpDateAsyncTask(addToCartDao).execute(menuItem);
    }

    /**
     * Removes the item from the cart table on a background task.
     */
    public void delete(MenuItem menuItem) {
        new DeleteAsyncTask(addToCartDao).execute(menuItem);
    }

    /**
     * Builds a new dialog on each call and keeps it in the dialog field, so onSuccess can dismiss
     * it once a voucher is accepted.
     */
    public void applyVoucherCodeDialog() {
        try {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_apply_coupon);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            Log.e("Devon", e.toString());
        }

        final EditText etApplyCouponCode = dialog.findViewById(R.id.etApplyVoucherCode);
        final Button btnApplyCouponCode = dialog.findViewById(R.id.btnApplyVoucherCode);

        btnApplyCouponCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is refused locally and never reaches the server.
                if (!etApplyCouponCode.getText().toString().isEmpty()) {
                    ValidateCoupon validateCoupon = new ValidateCoupon();
                    // The stored user id is parsed as an int; the dialog opens only for a
                    // logged-in user.
                    validateCoupon.setUserId(Integer.valueOf(SharedPrefManager.getInstance(CartActivity.this).getUserId()));
                    validateCoupon.setCouponCode(etApplyCouponCode.getText().toString());
                    // The order amount is the subtotal truncated to an int, e.g. 249.99 is sent as
                    // 249, as checkout sends the subtotal for the delivery charges.
                    validateCoupon.setOrderAmt((int) total);
                    validateVoucher(validateCoupon);
                } else {
                    Toast.makeText(CartActivity.this, "Please enter voucher code", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }


    /**
     * Runs a single delete off the main thread. Only the first item passed to execute is used.
     */
    private class DeleteAsyncTask extends AsyncTask<MenuItem, Void, Void> {
        AddToCartDao addToCartDao;

        public DeleteAsyncTask(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }

        @Override
        protected Void doInBackground(MenuItem... addToCarts) {
            addToCartDao.delete(addToCarts[0]);
            return null;
        }
    }

    private class UpDateAsyncTask extends AsyncTask<MenuItem, Void, Void> {
        AddToCartDao addToCartDao;

        public UpDateAsyncTask(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }

        @Override
        protected Void doInBackground(MenuItem... addToCarts) {
            // The item's id string must parse as an int, or the update throws on the background
            // thread.
            addToCartDao.upDateCount(addToCarts[0].getQuantity(), Integer.parseInt(addToCarts[0].getId()));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


}
