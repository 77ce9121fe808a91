/*
 * Takes a card payment in two server round trips, chained through onSuccess by tag. The Pay button
 * sends the user id and order total tagged "payIntent". A successful reply supplies a client
 * secret, which Stripe.confirmPayment uses with the typed card details. On a paid result the
 * shared placeOrderObject is marked paid, given the intent id and sent tagged "order". A
 * successful order runs CheckOutActivity.DeleteAsyncTask on the cart DAO and returns to
 * HomeActivity.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.peppers.R;
import com.brarenia.peppers.models.SetUserPayIntentObject;
import com.brarenia.peppers.models.paymentIntentResponse.GetPayIntentResponse;
import com.brarenia.peppers.models.placeOrderResponse.PlaceOrderResponse;
import com.brarenia.peppers.models.setPlaceOrder.PlaceOrder;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.roomPersistance.AddToCartDao;
import com.brarenia.peppers.roomPersistance.AddToCartDataBase;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;
import com.google.gson.Gson;
import com.stripe.android.Stripe;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Card payment for the order given as PlaceOrder JSON in the "orderData" extra: a payment intent
 * from the backend, confirmed with Stripe; only a paid order is placed.
 */
public class StripeActivity extends AppCompatActivity implements RetrofitListener {

    TextView tvAmount;
    EditText etCardNumber, etExpiry, etCvc;
    Button btnPay;
    private ProgressDialog pDialog;
    private RestHandler restHandler;
    private AddToCartDao addToCartDao;

    /**
     * Created once in onCreate and changed after payment, so the order body sent later is this
     * same object with the payment fields added.
     */
    PlaceOrder placeOrderObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        addToCartDao = AddToCartDataBase.getDataBase(this).addToCartDao();
        // The extra must be present: Gson returns null for a null string, and getTotal below would
        // then throw.
        placeOrderObject = new Gson().fromJson(getIntent().getStringExtra("orderData"), PlaceOrder.class);

        tvAmount = findViewById(R.id.tvAmount);
        etCardNumber = findViewById(R.id.etCardNumber);
        etExpiry = findViewById(R.id.etExpiry);
        etCvc = findViewById(R.id.etCvc);
        btnPay = findViewById(R.id.btnPay);
        // Locale.ROOT keeps a dot as decimal separator on any device locale; a total of 12.5 shows
        // as 12.50 after the currency text.
        tvAmount.setText("Amount: " + Constants.currency + String.format(Locale.ROOT, "%.2f", placeOrderObject.getTotal()));

        // The listener fires only after onCreate returns, so pDialog and restHandler, assigned
        // further down, are set by then.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fieldValidation()) {
                    SetUserPayIntentObject object = new SetUserPayIntentObject();
                    object.setUserId(SharedPrefManager.getInstance(StripeActivity.this).getUserId());
                    // The amount is the total as held, not the two-decimal text shown in tvAmount.
                    object.setAmount(placeOrderObject.getTotal());
                    pDialog.show();
                    restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).getStripePaymentIntent(object), "payIntent");
                }
            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.setCancelable(false);
        restHandler = new RestHandler(this, this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Checks the trimmed card number, expiry and CVC in that order and flags only the first empty
     * one, so each tap marks at most one field; format is not checked.
     */
    public boolean fieldValidation() {
        boolean check = false;
        if (etCardNumber.getText().toString().trim().isEmpty()) {
            etCardNumber.setError("Please enter card number.");
        } else if (etExpiry.getText().toString().trim().isEmpty()) {
            etExpiry.setError("Please enter expiry date.");
        } else if (etCvc.getText().toString().trim().isEmpty()) {
            etCvc.setError("Please enter CVC.");
        } else {
            check = true;
        }
        return check;
    }

    @Override
    public void onSuccess(Call call, Response response, String method_name) {
        if (response != null && response.code() == 200) {
            // Dismissed before branching, so the dialog is down while Stripe confirms and is shown
            // again only for the order call.
            pDialog.dismiss();
            if (method_name.equalsIgnoreCase("payIntent")) {
                final GetPayIntentResponse intentResponse = (GetPayIntentResponse) response.body();
                Log.e("Dev", new Gson().toJson(intentResponse));
                if (intentResponse.getSuccess()) {
                    // The card fields are read again here, so what gets confirmed is their text at
                    // the moment the intent reply arrives.
                    Stripe.confirmPayment(intentResponse.getData().getClientSecret(), etCardNumber.getText().toString().trim(),
                            etExpiry.getText().toString().trim(), etCvc.getText().toString().trim(), new Stripe.PaymentResultCallback() {
                                @Override
                                public void onResult(boolean paid, String message) {
                                    if (paid) {
                                        placeOrderObject.setPaidOnline(true);
                                        // The intent id from the same reply links the order to
                                        // this confirmed payment.
                                        placeOrderObject.setPaymentIntentId(intentResponse.getData().getIntentId());
                                        pDialog.show();
                                        restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).order(placeOrderObject), "order");
                                    } else {
                                        // The order stays unsent; tapping Pay again requests a
                                        // fresh intent rather than reusing this one.
                                        Constants.showAlert(StripeActivity.this, message);
                                    }
                                }
                            });
                } else {
                    Constants.showAlert(this, intentResponse.getErrorMessage().toString());
                }
            } else if (method_name.equalsIgnoreCase("order")) {
                PlaceOrderResponse placeOrderResponse = (PlaceOrderResponse) response.body();
                Log.e("Dev", new Gson().toJson(placeOrderResponse));
                if (placeOrderResponse.getSuccess()) {
                    new CheckOutActivity.DeleteAsyncTask(addToCartDao).execute();
                    Toast.makeText(this, "Your Order Placed successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    // If a HomeActivity is already in the task, the activities above it are
                    // finished instead of another copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Finishes this screen too, so Back does not return to a paid order.
                    finish();
                } else {
                    Constants.showAlert(this, placeOrderResponse.getErrorMessage().toString());
                }
            }
        } else if (response != null) {
            // Non-200 replies for either tag land here; the server's "message" field is shown, or
            // a generic alert if the body cannot be read or parsed.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                ResponseBody errorBody = response.errorBody();
                JSONObject jsonObject = new JSONObject(errorBody.string());
                Constants.showAlert(this, jsonObject.optString("message"));
            } catch (IOException e) {
                Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String error) {
        // Receives no tag, so the same handling covers a failed intent request and a failed order
        // request.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this, error);
    }
}
