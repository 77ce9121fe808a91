/*
 * Collects a date, a time, a party size and an optional note. On a valid tap it sends them with
 * the branch and user ids, tagged "reserveTable". The tap path runs fieldValidation, builds the
 * request and shows a non-cancelable dialog, which onSuccess or onFailure takes down. A reply with
 * Success true shows a toast and finishes the screen. Any other outcome shows an alert and leaves
 * the form filled in for another try.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.peppers.R;
import com.brarenia.peppers.models.setTableReservation.SetTableReservation;
import com.brarenia.peppers.models.tableReservationResponse.TableReservationResponse;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reserves a table for the logged-in user at the branch in the branch_id resource; HomeFragment
 * opens it only for a logged-in user.
 */
public class TableReservationActivity extends AppCompatActivity implements RetrofitListener {

    EditText etDate, etTime, etPersons, etNote;
    Button btnReserve;
    ProgressDialog pDialog;
    RestHandler restHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_reservation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        etDate = findViewById(R.id.etDate);
        etTime = findViewById(R.id.etTime);
        etPersons = findViewById(R.id.etPersons);
        etNote = findViewById(R.id.etNote);
        btnReserve = findViewById(R.id.btnReserve);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        restHandler = new RestHandler(this, this);

        btnReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fieldValidation()) {
                    SetTableReservation reservation = new SetTableReservation();
                    // Sent as the raw resource string; MenuActivity parses the same resource to an
                    // Integer for its own request.
                    reservation.setBranchId(getResources().getString(R.string.branch_id));
                    reservation.setUserId(SharedPrefManager.getInstance(TableReservationActivity.this).getUserId());
                    // Date and time go out exactly as typed; nothing here checks or converts their
                    // format.
                    reservation.setDate(etDate.getText().toString());
                    reservation.setTime(etTime.getText().toString());
                    // parseInt needs a plain integer in int range; fieldValidation only ensures
                    // the field is non-empty.
                    reservation.setPersons(Integer.parseInt(etPersons.getText().toString()));
                    // The note may be empty, and is then sent as an empty string.
                    reservation.setNote(etNote.getText().toString());
                    pDialog.show();
                    // The tag must match the one onSuccess compares, case aside, or the reply is
                    // dropped once the dialog closes.
                    restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).reserveTable(reservation), "reserveTable");
                }
            }
        });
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
            if (tag.equalsIgnoreCase("reserveTable")) {
                TableReservationResponse resObject = (TableReservationResponse) response.body();
                if (resObject.getSuccess()) {
                    Toast.makeText(this, "Table Reserved Successfully.", Toast.LENGTH_SHORT).show();
                    // Finishing returns to the previous screen once the server confirms.
                    finish();
                } else {
                    // The form stays as filled in, so the user can correct it and tap again.
                    Constants.showAlert(this, resObject.getErrorMessage().toString());
                }
            }
        } else if (response != null) {
            // A non-200 reply shows the error body's "message", or a generic alert when that body
            // cannot be read or parsed as JSON.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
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
        // Guarded so the call does nothing when the dialog is not up.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this, error);
    }

    /**
     * Stops at the first empty required field (the note is optional), as RegisterActivity does.
     */
    public boolean fieldValidation() {
        boolean check = false;
        // Values are not trimmed here, so a field holding only spaces passes as filled in.
        if (etDate.getText().toString().isEmpty()) {
            etDate.setError("Please enter date.");
        } else if (etTime.getText().toString().isEmpty()) {
            etTime.setError("Please enter time.");
        } else if (etPersons.getText().toString().isEmpty()) {
            etPersons.setError("Please enter number of persons.");
        } else {
            check = true;
        }
        return check;
    }
}
