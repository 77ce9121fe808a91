/*
 * Sends the entered e-mail, password and the branch id from resources to the login endpoint. On
 * success it stores the whole reply through SharedPrefManager and finishes. Screens that check for
 * a stored user id, such as HomeActivity's menu, then treat the user as logged in. Failures are
 * shown in an alert, and the screen stays open for another try.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.peppers.R;
import com.brarenia.peppers.models.GetLoginResponse;
import com.brarenia.peppers.models.SetEmailPassword;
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
 * Logs a user in with e-mail and password and keeps the reply in SharedPrefManager; finishing
 * returns to the screen that opened it (cart, checkout, home).
 */
public class LoginActivity extends AppCompatActivity implements RetrofitListener {

    EditText etEmail, etPassword;
    Button btnLogin, btnRegister;
    ProgressDialog pDialog;
    RestHandler restHandler;
    /**
     * Holds the latest login reply; it is saved to SharedPrefManager only when its success flag is
     * true.
     */
    GetLoginResponse resObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("Login");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.btnRegister);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        restHandler = new RestHandler(this, this);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked without trimming, and only the first empty one gets an
                // error. The values are sent exactly as typed.
                if (etEmail.getText().toString().isEmpty()) {
                    etEmail.setError("Please enter email.");
                } else if (etPassword.getText().toString().isEmpty()) {
                    etPassword.setError("Please enter password");
                } else {
                    SetEmailPassword setEmailPassword = new SetEmailPassword();
                    setEmailPassword.setEmail(etEmail.getText().toString());
                    setEmailPassword.setPassword(etPassword.getText().toString());
                    // The branch id is sent as the raw string resource, whereas InfoActivity
                    // parses it to an integer.
                    setEmailPassword.setBranchId(getResources().getString(R.string.branch_id));
                    loginUser(setEmailPassword);
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RegisterActivity finishes back to this screen after a sign-up.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void loginUser(SetEmailPassword object) {
        // The dialog is not cancelable, so the form stays blocked until onSuccess or onFailure
        // dismisses it.
        pDialog.show();
        restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).userLogin(object), "userLogin");
    }

    @Override
    public void onSuccess(Call call, Response response, String tag) {
        // A 200 goes to the tag branch, and any other code goes to the error-body branch.
        if (response != null) {
            if (response.code() == 200) {
                pDialog.dismiss();
                if (tag.equalsIgnoreCase("userLogin")) {
                    resObject = (GetLoginResponse) response.body();
                    if (resObject.getSuccess()) {
                        // The user is stored before finish, so the opener finds the user id when
                        // it resumes.
                        SharedPrefManager.getInstance(this).saveUser(resObject);
                        finish();
                    } else {
                        // A 200 reply can still report failure; its error message is shown, and
                        // the form keeps its input for another attempt.
                        Constants.showAlert(this, resObject.getErrorMessage().toString());
                    }
                }
            } else {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    ResponseBody responseBodyError = response.errorBody();
                    // A non-200 body is parsed for "message"; IO or JSON errors show the generic
                    // text.
                    JSONObject obj = new JSONObject(responseBodyError.string());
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
    }

    @Override
    public void onFailure(String error) {
        // The check lets this callback run whether or not the dialog is showing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this, error);
    }
}
