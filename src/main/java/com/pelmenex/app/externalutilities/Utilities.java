package com.pelmenex.app.externalutilities;

import android.content.Context;

/**
 * Older helpers kept beside UIUtils. They use UIUtils' implementations, so the preferences
 * live in the same file (UIUtils.PREFS_NAME) and values written through either class are seen
 * by both.
 */
public class Utilities {

    /**
     * A missing key gives "".
     */
    public static String getSharedPreferencesString(Context context, String key) {
        return UIUtils.getSharedPreferencesString(context, key);
    }

    public static void setSharedPreferencesString(Context context, String key, String value) {
        UIUtils.setSharedPreferencesString(context, key, value);
    }

    /**
     * A plain alert with the title, the message and an OK button that closes it.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        UIUtils.showAlertWithOkButton(context, message, title, null, true);
    }
}
