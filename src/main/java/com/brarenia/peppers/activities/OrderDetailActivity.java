/*
 * Shows one past order in detail: its lines in a list, plus order number, status, date and money
 * totals, with optional rows for delivery, tax, discount and service charges. onCreate rebuilds
 * the order from JSON passed in the launching Intent and fills every view once; nothing reloads it
 * later. The activity is also the RetrofitListener for a dish-rating request: doRating shows the
 * loading dialog and sends the request, and onSuccess or onFailure closes it and reports the
 * result. Amounts are shown as the server's text with Constants.currency in front.
 */
package com.brarenia.peppers.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.adapters.HistoryOrderDetailAdapter;
import com.brarenia.peppers.models.orderHistory.Datum;
import com.brarenia.peppers.models.rateDish.RateDish;
import com.brarenia.peppers.models.setRateDish.SetRateDish;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.utils.Constants;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailActivity extends AppCompatActivity implements RetrofitListener {
    /**
     * The order this screen shows, decoded once in onCreate; every label and the line-item adapter
     * read from it.
     */
    Datum datum;
    RecyclerView recyclerView;
    HistoryOrderDetailAdapter historyOrderDetailAdapter;
    LinearLayoutManager linearLayoutManager;
    TextView total, subTotal, texAmount, discount, orderNo, orderStatus, orderDate, deliveryFee,servicesCharges;
    LinearLayout llDiscount, llDeliveryFee,llServiceCharges;
    private ProgressDialog pDialog;
    private RestHandler restHandler;
    SetRateDish setRateDish;
    RateDish rateDish;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        getSupportActionBar().setTitle("Order Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setRateDish = new SetRateDish();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so the dialog stays up until onSuccess or onFailure dismisses it.
        pDialog.setCancelable(false);
        // This activity is passed as the listener; onSuccess tells replies apart by the service
        // name given to makeHttpRequest, here only "rate".
        restHandler = new RestHandler(this, this);
        // The launcher must put the order as a Gson JSON string under "orderData"; with no such
        // extra Gson returns null, and the adapter setup below has no order lines to read.
        datum=new Gson().fromJson(getIntent().getStringExtra("orderData"),Datum.class);
        Log.e("MarlowData",new Gson().toJson(datum));
        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        historyOrderDetailAdapter = new HistoryOrderDetailAdapter(this,datum.getOrderDetail());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(historyOrderDetailAdapter);
        orderNo=findViewById(R.id.order_no);
        orderStatus=findViewById(R.id.order_status);
        orderDate=findViewById(R.id.order_date);
        texAmount=findViewById(R.id.text_amount);
        discount=findViewById(R.id.discount);
        subTotal=findViewById(R.id.subTotal);
        total=findViewById(R.id.total);
        deliveryFee=findViewById(R.id.tvDeliveryCharges);
        servicesCharges=findViewById(R.id.tvServiceCharges);
        llDiscount = findViewById(R.id.llDiscount);
        llDeliveryFee = findViewById(R.id.llDeliveryCharges);
        llServiceCharges=findViewById(R.id.llServiceCharges);
        String date="";
        try {
            // Keeps only the text before the first "T", so a yyyy-MM-ddTHH:mm:ss value becomes
            // yyyy-MM-dd; with no "T", indexOf gives -1, substring throws, and date stays "",
            // which dateTimeFormat turns into an empty label.
            date=datum.getOrderDate().substring(0, datum.getOrderDate().indexOf("T"));
        }
        catch (Exception e){
            Log.e("error",e.getMessage());
        }
        // One try covers every label, so the first exception skips all later labels and their rows
        // keep the layout's visibility; a null tax or delivery charge only leaves its row as it is.
        try {
            // toString on the id throws if it is null, and by the shared try no later label is
            // set.
            orderNo.setText("Order No: " + datum.getDailyorderId().toString());
            orderStatus.setText(datum.getStatus());
            orderDate.setText(dateTimeFormat(date));
            // Amounts are appended as they arrive, so a total of "12.5" shows as the currency sign
            // followed by 12.5, with no rounding to two places.
            total.setText(Constants.currency + datum.getTotal());
            subTotal.setText(Constants.currency + datum.getSubTotal());
            // This compares text, so only null or the exact string "0.0" keeps the delivery row hidden.
            if (datum.getDeliveryCharge() != null && !datum.getDeliveryCharge().equals("0.0")) {
                llDeliveryFee.setVisibility(View.VISIBLE);
                deliveryFee.setText(Constants.currency + datum.getDeliveryCharge());
            }
            // A tax below 1 (0.75) is shown too; only null or zero leaves the amount blank.
            if (datum.getTaxAmount() != null && !(datum.getTaxAmount() == 0)) {
                ((View) texAmount.getParent()).setVisibility(View.VISIBLE);
                texAmount.setText(Constants.currency +datum.getTaxAmount().toString());
            }

        // Another text compare, against "0.00" this time: a value of "0" or "0.0" still shows the
        // row with that zero amount.
        if (datum.getDiscountAmount() != null && !datum.getDiscountAmount().equals("0.00")) {
            llDiscount.setVisibility(View.VISIBLE);
            // The minus sign goes between the currency and the amount, so the row reads as a
            // deduction.
            discount.setText(Constants.currency + "-" + datum.getDiscountAmount());
        }
            // Same rule as the discount: only null or exactly "0.00" leaves the service row as the
            // layout has it.
            if (datum.getServiceCharge() != null && !datum.getServiceCharge().equals("0.00")) {
                llServiceCharges.setVisibility(View.VISIBLE);
                servicesCharges.setText(Constants.currency + datum.getServiceCharge());
            }
        // Runs for every order that gets this far, so the discount label always has text even
        // while its row stays hidden; a null amount shows as "-0.00" after the currency.
        discount.setText(Constants.currency + "-" + (datum.getDiscountAmount()!=null?datum.getDiscountAmount():"0.00"));
        }
        catch (Exception e){
            Log.e("error",e.getMessage());
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onSuccess(Call call, Response response, String serviceName) {
        // Any code other than 200 closes the dialog from doRating and shows the server's message.
        if (null != response && response.code()==200) {
            pDialog.dismiss();
            // The rating is the only request this screen makes; a 200 for any other service name
            // just closes the dialog.
            if (serviceName.equalsIgnoreCase("rate")) {
                rateDish = (RateDish) response.body();
                Log.e("Marlow",new Gson().toJson(rateDish));
                // A 200 can still carry success false, which shows the failure toast rather than
                // an alert.
                if(!rateDish.getSuccess()){
                    Toast.makeText(this, "Failed To Rate Dish", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "Dish Rate SuccessFully", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (null != response) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                ResponseBody errorBody = response.errorBody();
                // The error body is read once as a string; a read failure lands in the IOException
                // branch and text that is not JSON in the JSONException branch, both showing the
                // generic alert.
                JSONObject errorObj = new JSONObject(errorBody.string());
                // Both branches show the server's message field; optString gives "" when it is
                // absent, so a body without one shows an empty alert.
                if (errorObj.optString("status").equals("403")) {
                    Constants.showAlert(this,errorObj.optString("message"));
                } else {
                    Constants.showAlert(this,errorObj.optString("message"));
                }
            } catch (IOException e) {
                Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(this,"Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this,msg);
    }

    public void doRating(SetRateDish setRateDish){
        // Shown before the call; the result path in onSuccess or onFailure is what dismisses it.
        pDialog.show();
        restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).rateDish(setRateDish), "rate");

    }

    /**
     * Converts "yyyy-MM-dd" to "dd-MMM-yyyy"; null or unparsable input returns "". The date is
     * parsed and printed in UTC alike, so every device zone shows the same calendar day.
     */
    public String dateTimeFormat(String time) {
        if (time == null) return "";
        String formatedDate = "";
        // No Locale is given, so the formats use the device's default locale, and in the output
        // below MMM is that locale's short month name.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = originalFormat.parse(time);
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd-MMM-yyyy");
            desiredFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            formatedDate = desiredFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatedDate;
    }

}
