/*
 * Shows a wait dialog that only one instance can have on screen at a time, because the static
 * isDialogDismissed flag is shared by every instance. show() clears the flag and installs a
 * listener that sets it again on dismiss. onDetachedFromWindow also sets it. The back key cancels
 * the optional AsyncTask and dismisses the dialog.
 */
package com.pelmenex.app.externalutilities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

public class MyProgressDialog extends Dialog {

    /**
     * True when no instance is showing; any show() call made while it is false is ignored.
     */
    private static boolean isDialogDismissed = true;
    private AsyncTask<String, Void, Boolean> backGroundAsyncTask;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setTitle("Please Wait...");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (this.backGroundAsyncTask != null) {
            this.backGroundAsyncTask.cancel(true);
        }
        // Dismisses even though onCreate made the dialog non-cancelable, so the back key always
        // closes it.
        dismiss();
    }

    public MyProgressDialog(Context context) {
        super(context);
    }

    public MyProgressDialog(Context context, AsyncTask<String, Void, Boolean> backGroundAsyncTask) {
        super(context);
        this.backGroundAsyncTask = backGroundAsyncTask;
    }

    /**
     * Also runs when the window is removed without dismiss, as when the activity is destroyed.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDialogDismissed = true;
    }

    public void show() {
        // The flag goes back to true through the dismiss listener below or when the window goes.
        if (isDialogDismissed) {
            super.show();
            isDialogDismissed = false;

            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDialogDismissed = true;
                }

            });
        }
    }


}
