/*
 * Shows the restaurant's phone number, with a button that opens the dialer, and lists the branch's
 * opening times. The number is read from Constants.contactNo. The timings are requested once in
 * onCreate with the branch id from resources. They arrive in onSuccess under the
 * "getBranchTimings" tag, where each day becomes one TextView appended to the timings layout.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.peppers.R;
import com.brarenia.peppers.models.GetRestTimingPOJO;
import com.brarenia.peppers.models.SetBranchId;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.utils.Constants;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The restaurant's contact number, with a button that dials it, and the branch's weekly timings.
 */
public class InfoActivity extends AppCompatActivity implements RetrofitListener {

    TextView tvContactNo;
    Button btnCall;
    LinearLayout timings;
    ProgressDialog pDialog;
    RestHandler restHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvContactNo = findViewById(R.id.tvContactNo);
        btnCall = findViewById(R.id.btnCall);
        timings = findViewById(R.id.timings);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        restHandler = new RestHandler(this, this);

        // Set by HomeFragment from the main data.
        tvContactNo.setText(Constants.contactNo);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Constants.contactNo)));
            }
        });

        SetBranchId setBranchId = new SetBranchId();
        // branch_id must be an integer string; any other value throws NumberFormatException here,
        // during onCreate.
        setBranchId.setBranchId(Integer.parseInt(getResources().getString(R.string.branch_id)));
        pDialog.show();
        restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).getBranchTimings(setBranchId), "getBranchTimings");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onSuccess(Call call, Response response, String tag) {
        if (response != null && response.code() == 200) {
            pDialog.dismiss();
            if (tag.equalsIgnoreCase("getBranchTimings")) {
                GetRestTimingPOJO resObject = (GetRestTimingPOJO) response.body();
                // The reply's fields are read directly from the POJO rather than through getters.
                if (resObject.success) {
                    // One line a day: day, open and close time.
                    for (GetRestTimingPOJO.Data day : resObject.data) {
                        // Rows are appended and never cleared; the request runs once per onCreate,
                        // into a freshly inflated layout.
                        TextView row = new TextView(this);
                        row.setText(day.day_name + "  " + day.open_time + " - " + day.close_time);
                        timings.addView(row);
                    }
                } else {
                    // errorMessage is turned into text with toString before it is shown.
                    Constants.showAlert(this, resObject.errorMessage.toString());
                }
            }
        } else if (response != null) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // Reads the error body as JSON. A missing "message" gives an empty alert, and an
                // unreadable or non-JSON body gives the generic one.
                JSONObject obj = new JSONObject(response.errorBody().string());
                Constants.showAlert(this, obj.optString("message"));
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
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this, error);
    }
}
