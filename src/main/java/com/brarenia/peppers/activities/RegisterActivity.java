/*
 * Collects sign-up details from a form, validates them field by field, and posts them as a
 * registration request through a shared REST handler, then reports the outcome. The click handler
 * runs fieldValidation first; only when it passes does it build the request object and call
 * registerUser, which shows a modal progress dialog and sends the call tagged "userRegister".
 * Results arrive through the RetrofitListener callbacks onSuccess and onFailure, which dismiss the
 * dialog and show a toast or alert. A successful registration finishes the activity, returning the
 * user to the previous screen.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.peppers.R;
import com.brarenia.peppers.models.SetUserRegisterObject;
import com.brarenia.peppers.models.getRegisterUserResponse.GetUserRegisterResponse;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.utils.Constants;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements RetrofitListener {

    /**
     * Form inputs bound in onCreate and read both by fieldValidation and when building the request
     * object.
     */
    EditText etFirstName, etLastName, etEmail, etPassword, etContactNo, etConfirmPassword;
    Button btnSignUp;
    ProgressDialog pDialog;
    RestHandler restHandler;
    /**
     * Holds the last parsed registration response; it is only assigned for a 200 response whose
     * tag is "userRegister".
     */
    GetUserRegisterResponse resObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Shows the up arrow in the action bar; taps on it are handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConPassword);
        etContactNo = findViewById(R.id.etContact);
        btnSignUp = findViewById(R.id.btnLogin);
        pDialog = new ProgressDialog(RegisterActivity.this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it while the request is in flight; only the
        // callbacks below dismiss it.
        pDialog.setCancelable(false);
        // The activity is passed both as context and as the RetrofitListener, so request results
        // come back to onSuccess and onFailure here.
        restHandler = new RestHandler(RegisterActivity.this, this);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fieldValidation()) {
                    Toast.makeText(RegisterActivity.this, "Register Failed! Please Enter Required Information", Toast.LENGTH_LONG).show();
                } else {
                    SetUserRegisterObject setUserRegisterObject = new SetUserRegisterObject();
                    setUserRegisterObject.setFirstName(etFirstName.getText().toString());
                    setUserRegisterObject.setLastName(etLastName.getText().toString());
                    setUserRegisterObject.setEmail(etEmail.getText().toString());
                    setUserRegisterObject.setPassword(etPassword.getText().toString());
                    setUserRegisterObject.setCellNum(etContactNo.getText().toString());
                    // The branch id comes from a string resource, not from anything the user
                    // types.
                    setUserRegisterObject.setBranchId(getResources().getString(R.string.branch_id));
                    registerUser(setUserRegisterObject);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button, closing this screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onSuccess(Call call, Response response, String tag) {
        if (response != null) {
            // 200 reads the body; any other code shows the error body's message.
            if (response.code() == 200) {
                pDialog.dismiss();
                // Matched case-insensitively against the tag that registerUser passes with the
                // call.
                if (tag.equalsIgnoreCase("userRegister")) {
                    resObject = (GetUserRegisterResponse) response.body();
                    Log.e("Jordan", new Gson().toJson(resObject));
                    // A false success flag means the server rejected the registration, and its
                    // error message is shown in an alert instead of closing the screen.
                    if (resObject.getSuccess()) {
                        Toast.makeText(this, "Account Created Successfully. Please Login Your Account.", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Constants.showAlert(this, resObject.getErrorMessage().toString());
                    }
                }
            } else {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    ResponseBody responseBodyError = response.errorBody();
                    JSONObject obj = new JSONObject(responseBodyError.string());
                    // optString returns a value instead of throwing when a key is absent, so a
                    // JSON body without these keys still reaches an alert.
                    if (obj.optString("status").equals("403")) {
                        Constants.showAlert(this, obj.optString("message"));
                    } else {
                        Constants.showAlert(this, obj.optString("message"));
                    }
                } catch (IOException e) {
                    // Raised if reading the error body stream fails.
                    Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                    e.printStackTrace();
                } catch (JSONException e) {
                    // An error body that is not JSON ends up here, and a generic alert is
                    // shown instead.
                    Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                    e.printStackTrace();
                }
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

    private void registerUser(SetUserRegisterObject object) {
        pDialog.show();
        // Builds the Retrofit call from RestInterface and hands it to makeHttpRequest with the
        // tag; the result comes back through onSuccess or onFailure.
        restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).userRegister(object), "userRegister");
    }

    /**
     * Checks run in a fixed order and stop at the first failure, setting an error only on that
     * field; returns true only when every check passes. For example, with an empty last name and a
     * bad email, only the last name is flagged.
     */
    public boolean fieldValidation() {
        boolean check = false;
        if (etFirstName.getText().toString().isEmpty()) {
            etFirstName.setError("Please enter first name.");
        } else if (etLastName.getText().toString().isEmpty()) {
            etLastName.setError("Please enter last name.");
        } else if (etEmail.getText().toString().isEmpty()) {
            etEmail.setError("Please enter email.");
        } else if (etEmail.getText().toString().length() < 10) {
            etEmail.setError("Invalid email address");
        } else if (!emailValidator(etEmail.getText().toString())) {
            etEmail.setError("Invalid email format");
        } else if (etContactNo.getText().toString().isEmpty()) {
            etContactNo.setError("Please enter contact number");
        } else if (!(etContactNo.getText().toString().length() >= 10)) {
            etContactNo.setError("Invalid contact number");
        } else if (etPassword.getText().toString().isEmpty()) {
            etPassword.setError("Please enter password");
        } else if (!(etPassword.getText().toString().length() > 7)) {
            etPassword.setError("Password length should be more than 8 characters");
        } else if (!etConfirmPassword.getText().toString().equals(etPassword.getText().toString())) {
            etConfirmPassword.setError("Please Confirm Your Password");
        } else {
            check = true;
        }

        return check;
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
