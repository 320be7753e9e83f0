/*
 * Wraps AndroidNetworking builders to send a GET, POST or multipart upload and route the string
 * reply to an AsyncTaskCallBack. The constructor defaults to POST. setRequestType creates the
 * builder for the chosen type, and setParams and setFile write into the builder that matches the
 * current type, so the type must be set first. executeString may show a progress dialog, then
 * builds and sends the request. The listener then checks the JSON reply on the UI thread: an
 * "error" object or a response status other than 1 shows an alert, and anything else goes to
 * onRequestComplete.
 */
package com.pelmenex.app.webservices;

import android.app.Activity;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.pelmenex.app.R;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

import java.io.File;

public class Request {

    /**
     * Types are compared with equals, so callers should pass these constants; any other string
     * creates no builder, and setParams and executeString then do nothing.
     */
    public static final String GET = "get";
    public static final String POST = "post";
    public static final String UPLOAD = "upoload";
    private String stringURL;
    private  Activity mActivity;
    /**
     * Only builders for types already passed to setRequestType exist; the rest stay null.
     */
    private ANRequest.PostRequestBuilder postRequestBuilder;
    private ANRequest.GetRequestBuilder getRequestBuilder;
    private ANRequest.MultiPartBuilder uploadRequestBuilder;
    private AsyncTaskCallBack callbackListener;
    private String requestType;
    private  SweetAlertDialog dialog;
    /**
     * This flag also decides whether onError shows an alert, not only whether a dialog is created.
     */
    private boolean showProgressDialog;

    public Request(Activity mActivity, String stringURL) {
        this.mActivity = mActivity;
        this.stringURL = stringURL;
        // With these defaults a plain POST with a progress dialog needs no further setup.
        showProgressDialog( true);
        setRequestType(POST);
    }

    /**
     * A dialog supplied here stops executeString from creating its own, and this dialog is the one
     * passed to the callbacks.
     */
    public void setProgressDialog(SweetAlertDialog dialog) {
        this.dialog = dialog;
    }

    public void showProgressDialog( boolean show) {
        showProgressDialog = show;
    }

    /**
     * Each call makes a fresh builder for that type, so parameters added to an earlier builder of
     * the same type are lost.
     */
    public void setRequestType( String type) {
        if (type.equals( GET)){
            getRequestBuilder = AndroidNetworking.get( stringURL);
        }else if(type.equals( POST)){
            postRequestBuilder = AndroidNetworking.post(stringURL);
        }else if(type.equals( UPLOAD)){
            uploadRequestBuilder = AndroidNetworking.upload(stringURL);
        }
        requestType = type;
    }

    public void setParams( String key, String value) {
        Logger.debug( key +" >>> "+ value);
        if (requestType.equals( UPLOAD)){
            uploadRequestBuilder.addMultipartParameter(key,value);
        }else if(requestType.equals( GET)){
            getRequestBuilder.addQueryParameter( key,value);
        }else if(requestType.equals( POST)){
            postRequestBuilder.addQueryParameter( key,value);
        }
    }

    /**
     * This works only after setRequestType(UPLOAD), because uploadRequestBuilder is otherwise
     * null.
     */
    public void setFile( String fileKey, String filePath) {
        Logger.debug( fileKey +" >>> "+ filePath);
        uploadRequestBuilder.addMultipartFile(fileKey, new File(filePath));
    }

    public void executeString( AsyncTaskCallBack callbackListener) {
        this.callbackListener = callbackListener;
        // A dialog is created only when the flag is on and none was supplied or left from an
        // earlier call.
        if (showProgressDialog && dialog == null){
            dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.PROGRESS_TYPE);
            dialog.getProgressHelper().setBarColor(Color.parseColor("#0F3779"));
            dialog.setTitleText( mActivity.getResources().getString(R.string.string_progress_msg));
            dialog.setCancelable(true);
            dialog.show();
        }
        Logger.debug("Executing >>"+ stringURL);
        if (requestType.equals( GET)){
            getRequestBuilder.setPriority(Priority.MEDIUM);
            getRequestBuilder.build().getAsString( stringRequestListener);
        }else if(requestType.equals( POST)){
            postRequestBuilder.setPriority(Priority.MEDIUM).build().getAsString( stringRequestListener);
        }else if(requestType.equals( UPLOAD)){
            uploadRequestBuilder.setPriority(Priority.MEDIUM).build().getAsString( stringRequestListener);
        }
    }

    /**
     * The library calls these methods when the request finishes; both read callbackListener, which
     * is set in executeString.
     */
    StringRequestListener stringRequestListener = new StringRequestListener() {
        @Override
        public void onResponse(final String response) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Handling is posted to the UI thread because it touches dialogs and alerts.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // A null reply shows the server-not-responding alert, and no
                                // callback fires.
                                if (response == null) {
                                    String msg = mActivity.getResources().getString(R.string.string_alert_msg_server_not_responding);
                                    UIUtils.showErroAlertDialog(mActivity ,msg);
                                } else {

                                    SafeJSONObject mainJsonObject = new SafeJSONObject(response);
                                    // An "error" object means failure: the first entry of
                                    // error.errors is shown if that array is non-empty, otherwise
                                    // error.message.
                                    if (mainJsonObject.getJSONObject("error") != null) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        SafeJSONObject err = mainJsonObject.getJSONObject("error");
                                        if (err != null) {
                                            SafeJSONArray errors = err.getJSONArray("errors");
                                            if (errors != null && errors.length() > 0) {
                                                UIUtils.showErroAlertDialog(mActivity ,errors.getString(0));
                                            } else {
                                                UIUtils.showErroAlertDialog( mActivity ,err.getString("message"));
                                            }
                                        }
                                    } else {
                                        // Without a "response" object the reply counts as success.
                                        // With one, status must equal 1; for example,
                                        // {"response":{"status":0,"message":"m"}} closes the
                                        // dialog and shows m.
                                        if (mainJsonObject.has( "response")){
                                            SafeJSONObject responseObject = mainJsonObject.getJSONObject("response");
                                            if (responseObject.getInt("status") == 1) {
                                                // The callback gets the whole raw reply and the
                                                // dialog still showing, so closing the dialog is
                                                // left to it.
                                                callbackListener.onRequestComplete( response ,dialog);
                                            } else {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                UIUtils.showErroAlertDialog(mActivity ,responseObject.getString("message"));
                                            }
                                        }else {
                                            callbackListener.onRequestComplete( response,dialog);
                                        }
                                    }
                                }
                            }catch (Exception e){
                                if (dialog != null){
                                    dialog.dismiss();
                                }
                            }
                            Logger.debug("response = "+response);
                        }
                    });

                }
            }).start();
        }

        @Override
        public void onError(ANError anError) {
            // onRequestError always gets the code plus the detail and body joined by " - ", and
            // the dialog is passed along without being dismissed here.
            Logger.debug("Request error = ("+  anError.getErrorCode() +")"+ anError.getErrorDetail() +" - "+ anError.getErrorBody());
                callbackListener.onRequestError( anError.getErrorCode(),anError.getErrorDetail() +" - "+ anError.getErrorBody(),dialog);
                String msg = anError.getErrorDetail() +" - "+ anError.getErrorBody();
                // When the flag is on, the same message also appears as an alert after the
                // callback.
                if (showProgressDialog) {
                    UIUtils.showErroAlertDialog(mActivity, msg);
                }
        }
    };

}
