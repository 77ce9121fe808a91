/*
 * Fetches the logged-in user's vouchers by user id and shows them in a RecyclerView. The request
 * is made once from onCreate, so the list is not refreshed when the screen comes back to the
 * front. onSuccess dispatches the reply by the "getCoupons" tag. A successful reply installs a new
 * CouponsAdapter, and a reply flagged unsuccessful shows the server's error message in an alert.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.adapters.CouponsAdapter;
import com.brarenia.peppers.models.SetUserId;
import com.brarenia.peppers.models.getCoupons.GetCouponsResponse;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the logged-in user's vouchers, loaded once when the screen opens (HomeActivity opens it only
 * for a logged-in user).
 */
public class CouponsActivity extends AppCompatActivity implements RetrofitListener {
    RecyclerView recyclerView;
    /**
     * Set only after a successful reply; until then the RecyclerView has no adapter.
     */
    CouponsAdapter couponsAdapter;
    GetCouponsResponse couponsResponse;
    private ProgressDialog pDialog;
    private RestHandler restHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        getSupportActionBar().setTitle("My Vouchers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.coupons_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        restHandler = new RestHandler(this, this);
        // Called last, after pDialog and restHandler exist, since getCoupons uses both.
        getCoupons();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    void getCoupons() {
        SetUserId setUserId = new SetUserId();
        // The id comes from the stored login; HomeActivity opens this screen only when it is
        // non-null.
        setUserId.setUserId(SharedPrefManager.getInstance(this).getUserId());
        pDialog.show();
        restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).getCouponsByUser(setUserId), "getCoupons");
    }

    @Override
    public void onSuccess(Call call, Response response, String serviceName) {
        if (null != response && response.code() == 200) {
            pDialog.dismiss();
            if (serviceName.equalsIgnoreCase("getCoupons")) {
                couponsResponse = (GetCouponsResponse) response.body();
                if (couponsResponse.getSuccess()) {
                    couponsAdapter = new CouponsAdapter(this, couponsResponse.getData());
                    recyclerView.setAdapter(couponsAdapter);
                } else {
                    // A reply with a false success flag is reported in an alert here, where
                    // AddressActivity uses a toast.
                    Constants.showAlert(this, couponsResponse.getErrorMessage().toString());
                }
            }
        } else if (null != response) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A non-200 reply is read as JSON for its "message" field; if reading or parsing
            // fails, the generic alert is shown instead.
            try {
                ResponseBody errorBody = response.errorBody();
                JSONObject errorObj = new JSONObject(errorBody.string());
                Constants.showAlert(this, errorObj.optString("message"));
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
    public void onFailure(String msg) {
        // The check lets this callback run whether or not the dialog is still showing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this, msg);
    }
}
