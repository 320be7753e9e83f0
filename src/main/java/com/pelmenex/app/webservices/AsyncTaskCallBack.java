/*
 * Receives a request's response text or error, plus its progress dialog.
 */
package com.pelmenex.app.webservices;

import android.app.Dialog;

public interface AsyncTaskCallBack {
    public void onRequestComplete(String response,Dialog dialog);
    public void onRequestError(int errorCode,String message,Dialog dialog);
}
