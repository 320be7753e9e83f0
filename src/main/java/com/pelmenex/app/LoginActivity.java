/*
 * Signs a user in either with email and password or through Facebook, sending both kinds of login
 * to the same backend endpoint together with the push id stored under "tokenID". onCreate binds
 * the views, then sets up OneSignal and the Facebook SDK, then wires the listeners. The Facebook
 * path runs from the button through LoginManager, onActivityResult and the registered callback
 * into requestUserProfile and loginwithFB. A successful login of either kind writes the login
 * flags and the returned user JSON to shared preferences, then replaces the task with
 * StatusAndPollActivity. A Facebook account that the server answers with error code 2 goes to
 * SignUpActivity instead.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.onesignal.OneSignal;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.Permissions;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    EditText eTxtEmail, eTxtPassword;
    Button btnLogin;
    ImageView imgLoginwithFB;
    TextView txtForgotPassword, txtSignUp;

    /**
     * Created in setValues and used both by the callback registered in setActions and by
     * onActivityResult, which hands it the Facebook login result.
     */
    private CallbackManager callbackManager;

    /**
     * Holds this activity so the anonymous listeners can use it as a Context and for showing
     * dialogs.
     */
    Activity activity;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;

        // The order matters: setActions attaches listeners to the views that setViews looks up,
        // and it registers the Facebook callback on the callbackManager that setValues creates.
        setViews();
        setValues();
        setActions();
    }

    private void setViews() {
        eTxtEmail = findViewById(R.id.txtEmailLogin);
        eTxtPassword = findViewById(R.id.txtPasswordLogin);
        btnLogin = findViewById(R.id.btn_Login);
        imgLoginwithFB = findViewById(R.id.imgSignIn_fb);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);
        txtSignUp = findViewById(R.id.txtSignup_Login);
        imgBack = findViewById(R.id.imgBack);
    }

    private void setValues() {
        // Store the OneSignal user id as the push token
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {

            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.d("debug", "User:" + userId);
                UIUtils.setSharedPreferencesString(LoginActivity.this, "tokenID", userId);
                if (registrationId != null)
                    Log.d("debug", "registrationId:" + registrationId);

            }

        });

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Ends any Facebook session left from before, so the Facebook button starts a new login.
        LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();
    }

    private void setActions() {

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input such as "   " trims to length 0 and is rejected;
                // loginRequest then reads both fields again without trimming, so the text is sent
                // as typed.
                if (eTxtEmail.getText().toString().trim().length() <= 0) {
                    UIUtils.showErroAlertDialog(activity, activity.getString(R.string.email_empty));
                } else if (eTxtPassword.getText().toString().trim().length() <= 0) {
                    UIUtils.showErroAlertDialog(activity, activity.getString(R.string.password_empty));
                } else {
                    loginRequest();
                }
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(activity, ForgotPasswordActivity.class);
                startActivity(myIntent);
            }
        });
        txtSignUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(activity, SignUpActivity.class);
                startActivity(myIntent);
            }
        });
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.debug("loginResult = true");
                requestUserProfile(loginResult);
            }

            @Override
            public void onCancel() {
                Log.e("cancel", "cancel = true");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("error", "error = " + exception.getMessage());
            }
        });

        imgLoginwithFB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The Facebook login only starts when this permission check returns true;
                // otherwise the tap does nothing further here.
                if (!Permissions.isMediaPermissionGranted(LoginActivity.this)) {
                    return;
                }

                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
            }
        });
    }

    /**
     * Asks the Graph API for the logged-in user's id, gender, name, email and large picture with
     * the token from the login result; executeAsync returns at once and the callback runs later.
     */
    public void requestUserProfile(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(final JSONObject object, GraphResponse response) {

                // A null object means the profile request gave no data; in that case no dialog is
                // shown and nothing further happens.
                if (object != null) {
                    final SweetAlertDialog myProgressDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    myProgressDialog.getProgressHelper().setBarColor(Color.parseColor("#0F3779"));
                    myProgressDialog.setTitleText(getString(R.string.string_progress_msg));
                    myProgressDialog.setCancelable(true);
                    myProgressDialog.show();


                    // Logging only: a profile without "id" throws here, but the catch lets the
                    // flow go on to loginwithFB, which fails on the same field and dismisses the
                    // dialog.
                    try {
                        Logger.debug("fbID: " + object.getString("id"));
                        Logger.debug("fbID (tokenID) : " + UIUtils.getSharedPreferencesString(LoginActivity.this, "tokenID"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    loginwithFB(object, myProgressDialog);
                    // Runs right after the request is queued, not after the server answers; the
                    // profile JSON has already been captured for the callback, so the Facebook
                    // session is no longer needed.
                    LoginManager.getInstance().logOut();
                }

            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,gender,name,email,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Posts the Facebook email and id plus platform and push token to the login endpoint and
     * routes on the reply. The dialog shown by requestUserProfile is dismissed on each outcome: a
     * response, a network error, or a missing id.
     */
    private void loginwithFB(final JSONObject object, final SweetAlertDialog myProgressDialog) {
        try {

            // optString sends an empty value when the profile has no email, while getString on
            // "id" throws JSONException, which the outer catch handles.
            AndroidNetworking.post("https://www.app-backend.example/public/api/login.php").addBodyParameter("email", object.optString("email"))
                    .addBodyParameter("fbID", object.getString("id"))
                    .addBodyParameter("platform", "Android")
                    .addBodyParameter("token", UIUtils.getSharedPreferencesString(LoginActivity.this, "tokenID")).build().getAsString(new StringRequestListener() {

                @Override
                public void onResponse(String response) {
                    Logger.debug("response: " + response);
                    if (myProgressDialog != null) {
                        myProgressDialog.dismiss();
                    }

                    if (response != null) {
                        SafeJSONObject json = new SafeJSONObject(response);
                        // An "error" object is checked before "response". Only code 2 leads
                        // anywhere: SignUpActivity opens with the Facebook profile JSON as the
                        // "obj" extra. Any other code leaves the user on this screen with no
                        // message.
                        if (json.has("error")) {
                            SafeJSONObject error = json.getJSONObject("error");
                            if (error != null) {
                                if (error.getInt("code") == 2) {
                                    Intent myIntent = new Intent(activity, SignUpActivity.class);
                                    myIntent.putExtra("obj", object.toString());
                                    startActivity(myIntent);
                                }
                            }
                        } else {

                            SafeJSONObject responseObject = json.getJSONObject("response");
                            if (responseObject != null) {
                                // Only status 1 counts as success; any other status or a missing
                                // "response" object changes nothing.
                                if (responseObject.getInt("status") == 1) {
                                    SafeJSONObject user = responseObject.getJSONObject("user");
                                    UIUtils.setSharedPreferencesBoolean(LoginActivity.this, "isLoggedIN", true);
                                    UIUtils.setSharedPreferencesBoolean(LoginActivity.this, "facebooklogin", true);
                                    try {
                                        // A profile without email throws here; the catch skips
                                        // storing the email, but the login still completes below.
                                        UIUtils.setSharedPreferencesString(LoginActivity.this, "email", object.getString("email"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    UIUtils.setSharedPreferencesString(LoginActivity.this, "user", user.toString());
                                    Intent myIntent = new Intent(LoginActivity.this, StatusAndPollActivity.class);
                                    // CLEAR_TOP with NEW_TASK, followed by finishAffinity, closes
                                    // this activity and the ones below it in the task that share
                                    // its affinity, so Back does not return to the login screens.
                                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(myIntent);
                                    ActivityCompat.finishAffinity(LoginActivity.this);
                                }
                            }
                        }
                    }

                }

                @Override
                public void onError(ANError anError) {
                    if (myProgressDialog != null) {
                        myProgressDialog.dismiss();
                    }
                }

            });

        } catch (JSONException e) {
            e.printStackTrace();
            myProgressDialog.dismiss();
        }
    }

    private void loginRequest() {
        // The fields are read again here without trimming; both are final so the callback can
        // store them on success.
        final String email = eTxtEmail.getText().toString(), password = eTxtPassword.getText().toString();
        Request request = new Request(LoginActivity.this, "https://www.app-backend.example/public/api/login.php");
        request.setParams("email",email);
        request.setParams("password",password);
        request.setParams("platform","Android");
        Logger.debug("tokenID: "+UIUtils.getSharedPreferencesString(LoginActivity.this, "tokenID"));
        // The same "tokenID" value the Facebook path sends as "token".
        request.setParams("token", UIUtils.getSharedPreferencesString(LoginActivity.this, "tokenID"));

        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                Log.e("OnRequestComplete ", "Responce = " + response);
                SafeJSONObject json = new SafeJSONObject(response);

                SafeJSONObject responseObject = json.getJSONObject("response");
                if (responseObject != null) {
                    if (responseObject.getInt("status") == 1) {
                        SafeJSONObject user = responseObject.getJSONObject("user");
                        UIUtils.setSharedPreferencesBoolean(LoginActivity.this, "isLoggedIN", true);
                        UIUtils.setSharedPreferencesString(LoginActivity.this, "email", email);
                        UIUtils.setSharedPreferencesString(LoginActivity.this, "password", password);
                        UIUtils.setSharedPreferencesString(LoginActivity.this, "user", user.toString());
                        Intent mIntent = new Intent(LoginActivity.this, StatusAndPollActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mIntent);
                        ActivityCompat.finishAffinity(LoginActivity.this);
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what delivers the Facebook login result to the callback registered in
        // setActions; without it, onSuccess, onCancel and onError would not be called.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
