/*
 * Static helpers shared by the app's screens: link text without underline, platform AlertDialogs
 * and SweetAlertDialog popups, soft-keyboard hiding, and time formatting. It also has getters and
 * setters over the one SharedPreferences file named by PREFS_NAME, a package check, banner ad
 * loading, and starts of the login and user-detail activities. PREFS_NAME is the only field, so
 * the helpers keep no state apart from that file, and each one works on the context or view it is
 * given.
 */
package com.pelmenex.app.externalutilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pelmenex.app.LoginActivity;
import com.pelmenex.app.R;
import com.pelmenex.app.UserDetailActivity;

public class UIUtils {

    public static void setWebLinkWithoutUnderLine(TextView textView, String webSite) {
        Spannable spannable;
        if (!webSite.contains("http://") && !webSite.contains("https://")) {
            String url = "<a href=\"http://" + webSite + "\">Web</a>";
            spannable = CompatUtils.fromHtml(url);
        } else {
            String url = "<a href=\"" + webSite + "\">Web</a>";
            spannable = CompatUtils.fromHtml(url);
        }

        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // Each link span is swapped for a subclass that turns underlining off, over the same
            // start and end, so the visible text and the target stay the same.
            spannable.removeSpan(span);
            span = new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannable.setSpan(
                    span,
                    start,
                    end,
                    0);
        }
        textView.setText(spannable);
        // The link movement method is what makes the span react to taps inside the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinkTextColor(Color.BLACK);
    }



    public static void getLoginCredentials(final Context context) {
        UIUtils.showSweetContentDialog(context, "Please login first", "Login", "Cancel", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Dismisses the popup before starting LoginActivity; this start expects an
                // Activity context, since no new-task flag is set.
                sweetAlertDialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });

    }


    /**
     * File name for every SharedPreferences helper below; the field is public and not final, so
     * assigning it moves all of them to another file.
     */
    public static String PREFS_NAME = "TSAWEER";

    /**
     * *****************************ALERTS***************************
     */
    public static void showAlertWithOkButton(Context cxt, String msg, String title, DialogInterface.OnClickListener listener, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        // isCancelable decides whether the back key can close the alert; the listener runs when OK
        // is pressed.
        builder.setCancelable(isCancelable);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("OK", listener);
        builder.create().show();
    }

    public static void showAlertWithOkButton(Context cxt, String msg, String title, DialogInterface.OnClickListener listener, int mask) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("OK", listener);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Linkify runs after show() because the message view exists only once the dialog has built
        // its content; mask holds Linkify flags such as WEB_URLS.
        Linkify.addLinks((TextView) dialog.findViewById(android.R.id.message), mask);
    }


    public static Dialog showAlertWithTwoButton(Context cxt, String msg, String title, String pos, DialogInterface.OnClickListener listenerPos, String neg, DialogInterface.OnClickListener listenerNeg, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setMessage(msg);
        builder.setCancelable(isCancelable);
        // A null or empty title leaves the alert without a heading.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }

        builder.setNegativeButton(neg, listenerNeg);
        builder.setPositiveButton(pos, listenerPos);
        AlertDialog dialog = builder.create();
        // The same flag governs outside taps as well as the back key.
        dialog.setCanceledOnTouchOutside(isCancelable);

        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        // Asks for the soft keyboard to be shown when the dialog's window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

        if (title != null && title.length() > 0) {
            TextView textView = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        }
        TextView textView = dialog.findViewById(android.R.id.message);
        // The buttons are recoloured only after show(), since getButton gives null before the
        // dialog is built.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(CompatUtils.getCompatColor(cxt, android.R.color.black));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(CompatUtils.getCompatColor(cxt, android.R.color.black));

        // Returned already showing, so a caller can keep it and dismiss it later.
        return dialog;
    }

    /**
     * **********************************KeyBoard******************************
     */
    public static void hideKeyboardInActivity(Activity activity) {
        // The decor view's token is the window's, so no view needs to have focus.
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboardInView(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Any view attached to the window that owns the keyboard can supply the token.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboardInActivity(Context context, ViewGroup mainLayout) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Depth-first: each non-empty child ViewGroup is walked before its own EditText check, and
        // the keyboard is asked to hide once per EditText at any depth, so a layout without one
        // does nothing.
        for (int i = 0; i < mainLayout.getChildCount(); i++) {

            if (mainLayout.getChildAt(i) instanceof ViewGroup) {
                ViewGroup childView = (ViewGroup) mainLayout.getChildAt(i);
                if (childView.getChildCount() > 0) {
                    hideKeyboardInActivity(context, (ViewGroup) mainLayout.getChildAt(i));
                }
            }

            View view = mainLayout.getChildAt(i);
            //hide Keyboard if contains editView
            if (view instanceof EditText) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void setEditTextDisable(EditText editText) {
        // Removing the key listener stops typing, and dropping focusability stops the cursor and
        // keyboard; setEnabled is not called, so the field keeps its enabled look.
        editText.setKeyListener(null);
        editText.setCursorVisible(false);
        editText.setPressed(false);
        editText.setFocusable(false);

    }

    public static void showTimeWithZeroPadding(TextView view, int hour, int min) {
        String format = "%02d:%02d";
        // Pads each part to two digits without range checks: (9, 5) gives "09:05" and (123, 5)
        // gives "123:05".
        String timeString = String.format(format, hour, min);
        view.setText(timeString);
    }

    public static String toZeroPadding(int hour, int min) {
        String format = "%02d:%02d";
        // Builds the same string as showTimeWithZeroPadding, but returns it instead of setting it
        // on a view.
        return String.format(format, hour, min);
    }


    public static String capitalizeFirstLetter(String original) {
        if (original != null && original.length() > 0) {
            // Only the first character changes case, using the default locale; null and empty
            // input both give "".
            return original.substring(0, 1).toUpperCase() + original.substring(1);
        } else {
            return "";
        }
    }

    public static void showSweetAlertDialog(Context context, String titleText, String body) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        sweetAlertDialog.setTitleText(titleText)
                .setContentText(body)
                .show();
    }

    public static void showSweetDeleteDialog(Context context, String title, String confirmBtnText, String cancelBtnText, SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        // Only the confirm button gets a listener here.
        sweetAlertDialog.setTitleText(title)
                .setCancelText(cancelBtnText)
                .setConfirmText(confirmBtnText)
                .setConfirmClickListener(listener)
                .show();
    }

    public static void showSweetContentDialog(final Context context, String title, String confirmBtnText, String cancelBtnText, SweetAlertDialog.OnSweetClickListener listener) {
        // The argument named title becomes the body text; the heading is always the app_name
        // string resource.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setContentText(title)
                .setTitleText(context.getString(R.string.app_name))
                .setCancelText(cancelBtnText)
                .setConfirmText(confirmBtnText)
                .setConfirmClickListener(listener)
                .show();
    }


    public static void showSweetContentDialog(final Context context, String title, String message, String confirmBtnText,
                                              String cancelBtnText, SweetAlertDialog.OnSweetClickListener confirmClickListener,
                                              SweetAlertDialog.OnSweetClickListener cancelClickListener) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        // Unlike the five-argument overload, the caller sets the heading and both button
        // listeners.
        sweetAlertDialog.setContentText(message)
                .setTitleText(title)
                .setCancelText(cancelBtnText)
                .setConfirmText(confirmBtnText)
                .setConfirmClickListener(confirmClickListener)
                .setCancelClickListener(cancelClickListener)
                .show();
    }

    public static void showErroAlertDialog(Context context, String titleText, String contentText) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(titleText)
                .setContentText(contentText)
                .show();
    }

    public static void showSuccessAlertDialog(Context context, String titleText, String contentText) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(titleText)
                .setContentText(contentText)
                .show();
    }

    public static void    showSuccessAlertDialogWithOkButtonClick(Context context, String titleText, String contentText,
                                                         SweetAlertDialog.OnSweetClickListener listener) {
        // Same as showSuccessAlertDialog, except that the confirm click goes to the listener.
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(titleText)
                .setContentText(contentText)
                .setConfirmClickListener(listener)
                .show();
    }


    public static void showErroAlertDialog(Context context, String contentText) {
        // The heading is fixed to "Oops..."; only the body varies.
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(contentText)
                .show();
    }

    public static void setSharedPreferencesString(Context context, String key, String value) {
        // commit() writes to disk synchronously on the calling thread, and its success result is
        // dropped.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void setSharedPreferencesInteger(Context context, String key, Integer value) {
        // The boxed Integer is unboxed for putInt, so a null value throws NullPointerException;
        // the Float, Boolean and Long setters behave the same way.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static void setSharedPreferencesFloat(Context context, String key, Float value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
    }

    public static void setSharedPreferencesBoolean(Context context, String key, Boolean value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static void setSharedPreferencesLong(Context context, String key, Long value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static String getSharedPreferencesString(Context context, String key) {
        // A missing key gives the empty string; the overload below lets the caller choose the
        // default.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getSharedPreferencesString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static int getSharedPreferencesInt(Context context, String key) {
        // A missing key gives 0.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static boolean getSharedPreferencesBoolean(Context context, String key) {
        try {
            // getBoolean throws ClassCastException when the key holds another type; that and any
            // other exception are printed and read as false.
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Long getSharedPreferencesLong(Context context, String key, long def) {
        // The long result is boxed into a Long for the caller.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, def);
    }


    public static Float getSharedPreferencesFloat(Context context, String key) {
        // A missing key gives 0.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getFloat(key, 0);
    }

    public static boolean isAppInstalledOrNot(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // NameNotFoundException marks the package as absent; under the package visibility
            // rules of newer Android releases, an installed but invisible package is also reported
            // as absent.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String text) {
        Spanned spanned;
        // From Android N the legacy mode keeps the parsing of the older one-argument form used
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(text);
        }
        return spanned;
    }

    public static String getTimeAMPM(int hour, int min) {
        String suffix = " AM";
        // Trace: (0, 5) gives "12:05 AM", (12, 0) gives "12:00 PM" and (15, 30) gives "3:30 PM";
        // hours of 24 or more fall into the else branch and show as 12 PM, and the hour is never
        // zero-padded.
        if (hour >= 12) {
            suffix = " PM";
            if (hour >= 13 && hour < 24) {
                hour -= 12;
            } else {
                hour = 12;
            }
        } else if (hour == 0) {
            hour = 12;
        }
        return hour + ":" + (min < 10 ? "0" + min : min) + suffix;
    }

    public static void addAdds(Context context, AdView mAdView) {
         // Initializes the Mobile Ads SDK with the given app ID string on each call, then loads a
         // new default request into the view.
         MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Logs the request object at error level, not as a failure.
        Log.e("AdRequest", "AdRequest = " + adRequest);
        mAdView.loadAd(adRequest);
    }

    public static void navigateToUserDetail(Context context, String userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        // The user id travels under the extra key "id".
        intent.putExtra("id", userId);
        context.startActivity(intent);
    }
}
