package com.pelmenex.app.externalutilities;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.core.content.ContextCompat;

/**
 * Helpers that hide differences between Android versions.
 */
public class CompatUtils {

    /**
     * Converts HTML to styled text. The result is a Spannable, so callers may change its spans.
     * The version handling is UIUtils.fromHtml's.
     */
    public static Spannable fromHtml(String html) {
        return new SpannableString(UIUtils.fromHtml(html));
    }

    /**
     * Reads a colour resource on every API level.
     */
    public static int getCompatColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
