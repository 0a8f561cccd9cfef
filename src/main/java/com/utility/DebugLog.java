/*
 * Writes errors to the Android log under one fixed tag.
 */
package com.utility;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "WeatherForecastLive";

    public static void loge(String message) {
        Log.e(TAG, message);
    }

    public static void loge(Throwable throwable) {
        // String.valueOf turns a null message into "null", so the log call always gets text.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
