/*
 * Sends a form-encoded POST on a background thread and returns the reply body as a string, with a
 * progress dialog shown meanwhile. The caller sets the field map with setParams and then calls
 * execute with the URL as the first argument. doInBackground writes the map as the request body,
 * reads the reply and passes it through doMoreInBackground. Subclasses can transform that result
 * or switch on the JSON Content-Type header through needToPostJsonFormatString, while the body
 * still comes from getPostDataString. The dialog made in onPreExecute is dismissed in
 * onPostExecute or onCancelled.
 */
package com.pelmenex.app.webservices;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelmenex.app.R;
import com.pelmenex.app.models.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PostRequest extends AsyncTask<String, Void, String> {

    public static final String POST_KEY = "post_key";
    public static final String JSON_KEY_DATA = "data";
    /**
     * Form fields for the request body; doInBackground reads this without a null check, so
     * setParams must run before execute.
     */
    protected HashMap<String, String> map;
    /**
     * HTTP status of the last reply, kept for subclasses; it is set only once the connection
     * returns a status.
     */
    protected int responseCode;
    SweetAlertDialog dialog;
    protected Context mActivity;
    /**
     * URL of the last execution, copied from the first execute argument.
     */
    protected String printURL;


    public PostRequest(Context context ) {
        mActivity = context;
    }

    public void setParams( HashMap<String, String> map ) {
        Logger.debug("params: " + map.size());
        this.map = map;
    }

    /**
     * Builds key=value pairs joined by &, with each side URL-encoded as UTF-8; for example, {a: "x
     * y"} gives a=x+y. The order follows HashMap iteration, so it is not fixed, and an empty map
     * yields an empty string.
     */
    protected String getPostDataString(HashMap<String, String>  map) throws UnsupportedEncodingException {
        Logger.debug("params: "+  "getPostData true");
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : map.entrySet()){
            // The separator goes before every entry except the first, so the result never starts
            // or ends with &.
            if (first) {
                first = false;
            }
            else result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        Logger.debug("paramscode: " + result.toString());
        return result.toString();
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first execute argument is used, as the URL.
        String stringUrl = params[0];
        printURL = stringUrl;
        Log.i("URL", ">>" + stringUrl);
        HttpURLConnection urlConnection;
        String result;
        try {
            //Connect
            urlConnection = (HttpURLConnection) ((new URL(stringUrl).openConnection()));

            if (needToPostJsonFormatString()){
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            }
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(getPostDataString(map));
            writer.flush();
            // Closing the writer completes the request body before the status and reply are read.
            writer.close();
            os.close();
            urlConnection.connect();
            responseCode =  urlConnection.getResponseCode();
            Log.d("status", "The response is: " + responseCode);
            // HttpURLConnection throws here for 4xx and 5xx statuses, so those end in the catch
            // and return null instead of the error body.
            InputStream is = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            // readLine drops line breaks, so a multi-line body comes back joined into one line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            result = String.valueOf(sb);
            // This hook lets subclasses parse or reshape the body while still off the UI thread.
            return doMoreInBackground(result);
        } catch (IOException e) {
            Logger.debug("msg: "+ e.getMessage() + " , "+ e.getCause());
            e.printStackTrace();
            // Any I/O failure delivers null to onPostExecute, so callers must treat null as
            // failure.
            return null;
        }
    }

    @Override
    protected void onCancelled() {
        if (dialog != null){
            dialog.dismissWithAnimation();
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog != null){
            dialog.dismissWithAnimation();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground, so mActivity must be able to host a
        // dialog.
        dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#0F3779"));
        dialog.setTitleText( mActivity.getResources().getString(R.string.string_progress_msg));
        // Making the dialog cancelable lets the user close it, but that alone does not cancel the
        // task.
        dialog.setCancelable(true);
        dialog.show();
    }

    protected String doMoreInBackground(String result) {
        return result;
    }

    /**
     * The JSON Content-Type header is added only when a subclass overrides this to return true.
     */
    protected boolean needToPostJsonFormatString() {
        return false;
    }
}
