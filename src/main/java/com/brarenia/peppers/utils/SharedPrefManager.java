package com.brarenia.peppers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarenia.peppers.models.GetLoginResponse;
import com.google.gson.Gson;

/**
 * Keeps the logged-in user's login reply in SharedPreferences as JSON; no reply saved means
 * nobody is logged in.
 */
public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "userPref";
    private static final String KEY_LOGIN = "login";

    private final SharedPreferences sharedPreferences;

    private SharedPrefManager(Context context) {
        // The application context is kept rather than the caller's, so a manager built from an
        // Activity does not keep that Activity alive.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Not cached: the preferences themselves are, per application, by the framework.
     */
    public static SharedPrefManager getInstance(Context context) {
        return new SharedPrefManager(context);
    }

    public void saveUser(GetLoginResponse loginResponse) {
        // apply() writes to disk in the background, but reads in this process see the new reply at
        // once.
        sharedPreferences.edit().putString(KEY_LOGIN, new Gson().toJson(loginResponse)).apply();
    }

    /**
     * The saved reply, or null when nobody is logged in.
     */
    public GetLoginResponse getOtherInfo() {
        // Gson returns null for a null string, so a missing key becomes a null reply rather than
        // an error.
        return new Gson().fromJson(sharedPreferences.getString(KEY_LOGIN, null), GetLoginResponse.class);
    }

    /**
     * The user's id as text, or null when nobody is logged in.
     */
    public String getUserId() {
        GetLoginResponse loginResponse = getOtherInfo();
        // Assumes every saved reply carries data; a reply saved without it throws here.
        return loginResponse == null ? null : String.valueOf(loginResponse.getData().getId());
    }
}
