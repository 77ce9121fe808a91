/*
 * Shows the logged-in user's saved addresses and lets the user add one. The list is fetched in
 * onResume rather than onCreate, so it is fetched again each time the screen comes back to the
 * front, including after AddAddressActivity finishes. The reply comes to onSuccess under the
 * "getAddresses" tag and fills the RecyclerView through AddressesAdapter, which receives the
 * "path" extra unchanged.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.peppers.R;
import com.brarenia.peppers.adapters.AddressesAdapter;
import com.brarenia.peppers.models.SetUserId;
import com.brarenia.peppers.models.getAddresses.GetAddressesResponse;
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

/**
 * Lists the logged-in user's addresses; the "path" extra tells AddressesAdapter what a row tap does.
 */
public class AddressActivity extends AppCompatActivity implements RetrofitListener {

    RecyclerView recyclerView;
    Button btnAddAddress;
    /**
     * Null when the opener sends no "path" extra; it is passed to AddressesAdapter as it is.
     */
    String path;
    GetAddressesResponse addressesResponse;
    private ProgressDialog pDialog;
    private RestHandler restHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        getSupportActionBar().setTitle("Addresses");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        path = getIntent().getStringExtra("path");
        recyclerView = findViewById(R.id.address_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        btnAddAddress = findViewById(R.id.btnAddAddress);
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with no "data" extra, so AddAddressActivity opens in add mode.
                startActivity(new Intent(AddressActivity.this, AddAddressActivity.class));
            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // No request is made here; onResume, which follows onCreate, makes the first one.
        restHandler = new RestHandler(this, this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAddresses();
    }

    private void getAddresses() {
        SetUserId setUserId = new SetUserId();
        setUserId.setUserId(SharedPrefManager.getInstance(this).getUserId());
        // Each call shows the dialog again; onSuccess or onFailure dismisses it.
        pDialog.show();
        restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).getAddressByUser(setUserId), "getAddresses");
    }

    @Override
    public void onSuccess(Call call, Response response, String method_name) {
        if (response != null && response.code() == 200) {
            pDialog.dismiss();
            if (method_name.equalsIgnoreCase("getAddresses")) {
                addressesResponse = (GetAddressesResponse) response.body();
                Log.e("Dev", new Gson().toJson(addressesResponse));
                if (addressesResponse.getSuccess()) {
                    // Each reply gets a new adapter, so the list is rebuilt from the latest reply
                    // rather than added to.
                    recyclerView.setAdapter(new AddressesAdapter(this, addressesResponse.getData(), path));
                } else {
                    Toast.makeText(this, addressesResponse.getErrorMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (response != null) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // The error body is read as JSON and its "message" is shown. A missing field gives an
            // empty alert text, and an unreadable body gives the generic message.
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
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this, error);
    }
}
