package com.brarenia.peppers.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Server addresses and the branch data that HomeFragment copies from MobileAppMainData for the
 * other screens.
 */
public class Constants {

    // Not final, so a run or a test can point the app at another server.
    public static String base_url = "http://localhost:8080/";
    /**
     * Computed once when the class loads. Reassigning base_url later does not update image_url.
     */
    public static String image_url = base_url + "images/";
    // Base of Google's web services (Directions, geocoding).
    public static String google_api_url = "https://maps.googleapis.com/";

    /**
     * Pound sign shown as the currency symbol.
     */
    public static String currency = "\u00a3";
    /**
     * Primitives read as 0 or false until HomeFragment copies the branch data in.
     */
    public static double texPercent;
    public static boolean taxInclude;
    public static double serviceCharges;
    public static double deliveryFee;
    public static String contactNo;
    /**
     * Boxed, so null until set. Unboxing it before HomeFragment fills it throws
     * NullPointerException.
     */
    public static Integer townId;
    public static Boolean restOpen;
    public static double lat, lng;
    public static double latitude, longitude;

    // Id of the order picked in the order history.
    public static String orderId;

    /**
     * Needs an Activity context, because a dialog cannot be shown from the application context.
     */
    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
