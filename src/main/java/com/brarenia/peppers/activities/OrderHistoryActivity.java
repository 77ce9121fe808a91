/*
 * Loads the signed-in user's past orders for this app's branch and lists them, showing an
 * empty-state message instead when none come back. onCreate sets up the list and a non-cancelable
 * loading dialog, fills the request with the branch id from a string resource and the user id from
 * SharedPrefManager, then calls getOrderHistory. Results come back through the RetrofitListener
 * methods, which close the dialog and either bind an OrderHistoryAdapter or report the error.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.adapters.OrderHistoryAdapter;
import com.brarenia.peppers.models.orderHistory.GetOrdersResponse;
import com.brarenia.peppers.models.setOrderHistory.SetOrderHistory;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class OrderHistoryActivity extends AppCompatActivity implements RetrofitListener {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    OrderHistoryAdapter orderHistoryAdapter;
    /**
     * The last decoded reply; its data list is handed straight to the adapter.
     */
    GetOrdersResponse orderHistory;

    SetOrderHistory setOrderHistory;
    private ProgressDialog pDialog;
    private RestHandler restHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        getSupportActionBar().setTitle("Order History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.order_history_recycler);
        linearLayoutManager = new LinearLayoutManager(OrderHistoryActivity.this);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        setOrderHistory = new SetOrderHistory();
        // The branch id is kept as text in resources and parsed here; a value that is not a whole
        // number throws NumberFormatException and onCreate stops.
        setOrderHistory.setBranchid(Integer.parseInt(getResources().getString(R.string.branch_id)));
        setOrderHistory.setUserId(SharedPrefManager.getInstance(this).getUserId());
        // Created after the request body is filled and just before getOrderHistory, which needs
        // both.
        restHandler = new RestHandler(this, this);
        getOrderHistory();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    void getOrderHistory() {
        Log.e("data", new Gson().toJson(setOrderHistory));
        // Shown before the call and dismissed only in onSuccess or onFailure.
        pDialog.show();
        // The service name "getOrderHistory" is what onSuccess matches, ignoring case, to know the
        // body is a GetOrdersResponse.
        restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).getOrderHistory(setOrderHistory), "getOrderHistory");
    }

    @Override
    public void onSuccess(Call call, Response response, String serviceName) {
        // Any code other than 200 closes the loading dialog and shows the server's message.
        if (null != response && response.code()==200) {
            pDialog.dismiss();
            if (serviceName.equalsIgnoreCase("getOrderHistory")) {
                orderHistory = (GetOrdersResponse) response.body();
                Log.e("Corwin", new Gson().toJson(orderHistory));
                if(orderHistory.getSuccess()){
                    // The adapter is set even for an empty list, so the RecyclerView has one once
                    // any successful reply arrives.
                    orderHistoryAdapter=new OrderHistoryAdapter(this,orderHistory.getData());
                    recyclerView.setAdapter(orderHistoryAdapter);
                    // With no orders the list is hidden and the messege view shown; nothing
                    // reverses this, as the screen loads only once.
                    if(orderHistory.getData().size()<1)
                    {
                        recyclerView.setVisibility(View.GONE);
                        findViewById(R.id.messege).setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // success false shows the server's error message as a toast and leaves the
                    // list without an adapter.
                    Toast.makeText(this, orderHistory.getErrorMessage().toString(), Toast.LENGTH_SHORT).show();
                }


            }
        }
        else if (null != response) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                ResponseBody errorBody = response.errorBody();
                JSONObject errorObj = new JSONObject(errorBody.string());
                // The 403 check leads to the same alert as any other status: the message field, or
                // "" when it is absent.
                if (errorObj.optString("status").equals("403")) {
                    Constants.showAlert(OrderHistoryActivity.this,errorObj.optString("message"));
                } else {
                    Constants.showAlert(OrderHistoryActivity.this,errorObj.optString("message"));
                }
            } catch (IOException e) {
                // The dialog has already been dismissed above.
                Constants.showAlert(OrderHistoryActivity.this,"Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(OrderHistoryActivity.this,"Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(OrderHistoryActivity.this,msg);
    }

}
