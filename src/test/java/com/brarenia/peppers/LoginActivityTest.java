/*
 * Covers sign-up, log-in and the register form's field checks against the backend. signUpThenLogIn
 * registers through the RegisterActivity that the login screen starts, then logs in on that login
 * screen. It reads the saved reply back through SharedPrefManager. The other tests check a refused
 * password and each validation message. Server messages are read through alertText, which waits
 * past the progress dialog that sending shows.
 */
package com.brarenia.peppers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.brarenia.peppers.activities.LoginActivity;
import com.brarenia.peppers.activities.RegisterActivity;
import com.brarenia.peppers.models.LoginData;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void endActivities() {
        TestSupport.endActivities();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String alertText() {
        // The latest dialog is the ProgressDialog until the reply's alert shows.
        TestSupport.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void signUpThenLogIn() {
        TestSupport.backend();
        // nanoTime makes the e-mail unique on each run, so this sign-up is not refused as already
        // registered by a sign-up from an earlier run.
        String email = "ann" + System.nanoTime() + "@example.com";
        LoginActivity login = TestSupport.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "cart")).setup().get();
        login.findViewById(R.id.btnRegister).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        RegisterActivity register = TestSupport.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.etFirstName, "Ann");
        type(register, R.id.etLastName, "Lee");
        type(register, R.id.etEmail, email);
        type(register, R.id.etContact, "07700900123");
        type(register, R.id.etPassword, "secret123");
        type(register, R.id.etConPassword, "secret123");
        register.findViewById(R.id.btnLogin).performClick();
        // A successful registration finishes the sign-up screen.
        TestSupport.idleUntil(register::isFinishing);

        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "secret123");
        login.findViewById(R.id.btnLogin).performClick();
        // A successful login finishes the screen and saves the reply, so getUserId returns the
        // saved data's id as text.
        TestSupport.idleUntil(login::isFinishing);

        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        LoginData user = prefs.getOtherInfo().getData();
        assertEquals(String.valueOf(user.getId()), prefs.getUserId());
        // The fields CheckOutActivity fills from the saved user.
        assertEquals("Ann", user.getFirstName());
        assertEquals("Lee", user.getLastName());
        assertEquals(email, user.getEmail());
        assertEquals("07700900123", user.getCellNum());

        // The same e-mail again is refused, and the sign-up screen stays.
        RegisterActivity again = TestSupport.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.etFirstName, "Bo");
        type(again, R.id.etLastName, "Ray");
        type(again, R.id.etEmail, email);
        type(again, R.id.etContact, "07700900999");
        type(again, R.id.etPassword, "other1234");
        type(again, R.id.etConPassword, "other1234");
        again.findViewById(R.id.btnLogin).performClick();
        assertEquals("This e-mail is already registered", alertText());
        assertFalse(again.isFinishing());
    }

    @Test
    public void wrongPasswordRefused() {
        TestSupport.loggedInUser();
        Context app = RuntimeEnvironment.getApplication();
        // The e-mail of a user the backend knows is read first. Then the userPref file that
        // SharedPrefManager uses is cleared, so nobody is logged in when the wrong password is
        // tried.
        String email = SharedPrefManager.getInstance(app).getOtherInfo().getData().getEmail();
        app.getSharedPreferences("userPref", Context.MODE_PRIVATE).edit().clear().commit();

        LoginActivity login = TestSupport.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "not-the-password");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Wrong e-mail or password", alertText());
        assertFalse(login.isFinishing());
        // The refused login saves nothing, so getUserId stays null.
        assertNull(SharedPrefManager.getInstance(app).getUserId());
    }

    @Test
    public void registerFieldChecks() {
        // The server that answers the valid form at the end has no such path.
        TestSupport.backend();
        // The base URL gets a path the server lacks, so the final valid submission gets a failing
        // reply.
        Constants.base_url += "gone/";
        RegisterActivity register = TestSupport.buildActivity(RegisterActivity.class).setup().get();
        int[] fields = {R.id.etFirstName, R.id.etLastName, R.id.etEmail, R.id.etContact, R.id.etPassword, R.id.etConPassword};
        String[] valid = {"Ann", "Lee", "ann.lee@example.com", "07700900123", "secret123", "secret123"};
        Object[][] cases = {
                {R.id.etFirstName, "", "Please enter first name."},
                {R.id.etLastName, "", "Please enter last name."},
                {R.id.etEmail, "", "Please enter email."},
                {R.id.etEmail, "a@b.co", "Invalid email address"},
                {R.id.etEmail, "ann.lee.example.com", "Invalid email format"},
                {R.id.etContact, "", "Please enter contact number"},
                {R.id.etContact, "0770090", "Invalid contact number"},
                {R.id.etPassword, "", "Please enter password"},
                {R.id.etPassword, "secret1", "Password length should be more than 8 characters"},
                {R.id.etConPassword, "secret124", "Please Confirm Your Password"},
        };
        // Each case first refills every field with valid text and clears all errors, then breaks
        // one field only. fieldValidation must return false, and only that field may carry the
        // case's message. The message also labels each assertion, so a failure names its case.
        for (Object[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                type(register, fields[i], valid[i]);
                ((EditText) register.findViewById(fields[i])).setError(null);
            }
            type(register, (int) c[0], (String) c[1]);
            assertFalse(c[2].toString(), register.fieldValidation());
            for (int id : fields) {
                CharSequence error = ((EditText) register.findViewById(id)).getError();
                assertEquals(c[2].toString(), id == (int) c[0] ? c[2] : null, error == null ? null : error.toString());
            }
        }
        for (int i = 0; i < fields.length; i++) type(register, fields[i], valid[i]);
        // With every field valid, the form passes.
        assertTrue(register.fieldValidation());

        // Sent, and answered with a code other than 200, 403 or 500: the loading dialog goes.
        TestSupport.failsOpenly(() -> register.findViewById(R.id.btnLogin).performClick());
    }
}
