package com.pelmenex.app.models;

import android.util.Log;

/**
 * Debug logging used across the app. Every message goes to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "AppDebug";

    public static void debug(String message) {
        // Log.d rejects a null message, so null is written as text.
        Log.d(TAG, String.valueOf(message));
    }
}
