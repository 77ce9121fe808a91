package com.brarenia.peppers;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.brarenia.peppers.backend.BackendServer;
import com.brarenia.peppers.models.GetLoginResponse;
import com.brarenia.peppers.models.SetEmailPassword;
import com.brarenia.peppers.models.SetUserRegisterObject;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.roomPersistance.AddToCartDao;
import com.brarenia.peppers.roomPersistance.AddToCartDataBase;
import com.brarenia.peppers.roomPersistance.MenuItem;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.SharedPrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** What the tests share: the cart database off the main thread, and waiting on the main looper. */
public final class TestSupport {

    /**
     * Shared by every test in the JVM, with its users, orders and ratings; nothing here stops it.
     */
    private static BackendServer backend;

    /**
     * Filled by buildActivity, emptied only by endActivities.
     */
    private static final List<ActivityController<?>> builtActivities = new ArrayList<>();

    private TestSupport() {
    }

    /** Starts the backend stand-in once on a free port and points the app (and Google's web services) at it. */
    public static BackendServer backend() {
        // Started once; later calls reuse it, so its in-memory state carries over between tests.
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        // Set on every call, not only at start, so a test that pointed base_url elsewhere is
        // pointed back.
        Constants.base_url = "http://localhost:" + backend.port() + "/";
        // The backend itself answers maps/api/directions/json and maps/api/geocode/json, so the
        // Google base is the same root.
        Constants.google_api_url = Constants.base_url;
        return backend;
    }

    /** Robolectric.buildActivity, remembered so that endActivities closes the activity after the test. */
    public static <T extends Activity> ActivityController<T> buildActivity(Class<T> type, Intent intent) {
        ActivityController<T> activity = Robolectric.buildActivity(type, intent);
        builtActivities.add(activity);
        return activity;
    }

    public static <T extends Activity> ActivityController<T> buildActivity(Class<T> type) {
        return buildActivity(type, null);
    }

    /**
     * Closes every activity the test built (each test class runs it after each test). Their cart observers
     * and windows go with them, so work that ends after the test (a Room refresh or an AsyncTask started by
     * its last cart change) lays out no screen of it while the next test is being set up.
     */
    public static void endActivities() {
        for (ActivityController<?> activity : builtActivities) {
            activity.close();
        }
        // Cleared so the next test does not close these controllers again.
        builtActivities.clear();
    }

    public static AddToCartDao cartDao() {
        return AddToCartDataBase.getDataBase(RuntimeEnvironment.getApplication()).addToCartDao();
    }

    /**
     * Signs a new user up and logs them in through the app's own RestInterface, then keeps the reply as
     * LoginActivity does; returns the user's id.
     */
    public static String loggedInUser() {
        backend();
        RestHandler.RestInterface api = new RestHandler(RuntimeEnvironment.getApplication(), null).retrofit
                .create(RestHandler.RestInterface.class);
        // The backend refuses a second sign-up with the same e-mail and keeps users for as long as
        // it runs, so each call needs a new address.
        String email = "user" + System.nanoTime() + "@example.com";
        SetUserRegisterObject user = new SetUserRegisterObject();
        user.setFirstName("Ann");
        user.setLastName("Lee");
        user.setEmail(email);
        user.setPassword("secret1");
        user.setCellNum("07700900123");
        user.setBranchId("1");
        SetEmailPassword login = new SetEmailPassword();
        login.setEmail(email);
        login.setPassword("secret1");
        login.setBranchId("1");
        // Both calls block on the network, so they also run off the test's thread; the sign-up
        // reply is dropped and only the login reply is kept.
        GetLoginResponse reply = offMain(() -> {
            api.userRegister(user).execute();
            return api.userLogin(login).execute().body();
        });
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(reply);
        return SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).getUserId();
    }

    /** Room refuses the main thread, which is the test's thread: run the call on another one. */
    public static <T> T offMain(Callable<T> call) {
        try {
            // get() waits for the call; a failure inside it comes as an ExecutionException and is
            // rethrown unchecked.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void clearCart() {
        offMain(() -> {
            cartDao().deleteAll();
            return null;
        });
    }

    public static List<MenuItem> cartRows() {
        return offMain(() -> {
            List<MenuItem> rows = new ArrayList<>();
            // Plain SQL over the table: ORDER BY rowid gives insertion order, and the column order
            // matches the MenuItem constructor (id, quantity, price, object). The cursor closes
            // with the try.
            try (Cursor c = AddToCartDataBase.getDataBase(RuntimeEnvironment.getApplication())
                    .query("SELECT id, quantity, price, object FROM menu_item ORDER BY rowid", null)) {
                while (c.moveToNext()) {
                    rows.add(new MenuItem(c.getString(0), c.getInt(1), c.getString(2), c.getString(3)));
                }
            }
            return rows;
        });
    }

    /**
     * Runs a request sent to a path the backend lacks (Constants.base_url + "gone/"): its 404 message shows
     * and no loading dialog stays.
     */
    public static void failsOpenly(Runnable request) {
        // Without the reset, an alert left by an earlier request could end the wait at once.
        ShadowAlertDialog.reset();
        request.run();
        // The backend's 404 message begins "No such path: " followed by the path.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No such path"));
        // Checked only once the alert is up: a ProgressDialog still showing then means the failure
        // left it open.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
    }

    /** Idles the main looper until the condition holds (replies and Room arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // The condition is tried after each idle, so one that already holds returns without
        // sleeping; after 10 s it fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what other threads have posted to the main looper, such as replies and Room
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // Gives the worker threads time between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
