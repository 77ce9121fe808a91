package com.brarenia.peppers.activities;

import android.app.Activity;

import guy4444.smartrate.SmartRate;

/**
 * Opens the rating dialog; the chosen stars go to the callback.
 */
public class RateUs {

    /**
     * The title and button texts are fixed; openStoreFromXStars and the callback are passed to
     * SmartRate unchanged.
     */
    public static void Rate(Activity activity, int mainColor, int openStoreFromXStars, SmartRate.CallBack_UserRating callBack) {
        SmartRate.Rate(activity, "Rate this dish", "Continue", mainColor, openStoreFromXStars, callBack);
    }
}
