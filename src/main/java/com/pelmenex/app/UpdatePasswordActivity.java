/*
 * Lets a user set a new password using a reset token handed over in the launching Intent. onCreate
 * binds the views, reads the token into a field and only then wires the listeners, so the click
 * handlers can rely on both. Tapping submit with an empty field shows an alert; otherwise
 * updatePassword posts the password and token. The JSON reply then becomes an error alert, or a
 * success alert whose OK button opens the login screen.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

public class UpdatePasswordActivity extends Activity {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.eTxtNewPassword)
    EditText eTxtNewPassword;
    @BindView(R.id.btnSubmitUpdatePass)
    Button btnSubmit;
    /**
     * Reset token from the "token" extra; getStringExtra gives null when the extra is absent, and
     * the field is then passed to setParams as it is.
     */
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        // Binding has to happen before setActions, which attaches listeners to btnSubmit and
        // imgBack; without it those fields would still be null there.
        ButterKnife.bind(this);
        setValues();
        setActions();
    }

    private void setValues(){
        token = getIntent().getStringExtra("token");
    }
    private void setActions(){
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length entry is rejected; a password made of spaces passes and is
                // sent unchanged.
                if (eTxtNewPassword.getText().length() == 0){
                    UIUtils.showErroAlertDialog(UpdatePasswordActivity.this, getString(R.string.app_name), getString(R.string.password_empty));
                }else {
                    updatePassword();
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updatePassword() {
        Request request = new Request(UpdatePasswordActivity.this, "https://www.app-host.example/public/api/reset_password.php");
        request.setParams("password",eTxtNewPassword.getText().toString());
        request.setParams("token",token);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                // Each callback closes the progress dialog it is handed, when there is one, before
                // handling the outcome.
                if (dialog != null){
                    dialog.dismiss();
                }
                if (result != null){
                    Log.e("response","response "+result);
                    SafeJSONObject json = new SafeJSONObject(result);
                    // The "error" and "response" checks are independent, so a reply carrying both
                    // keys shows both alerts, and a reply with neither shows nothing.
                    if (json.has("error")){
                        UIUtils.showErroAlertDialog(UpdatePasswordActivity.this,json.getString("message"));
                    }

                    if (json.has("response")){
                        SafeJSONObject response = json.getJSONObject("response");
                        UIUtils.showSuccessAlertDialogWithOkButtonClick(UpdatePasswordActivity.this, getString(R.string.app_name), response.getString("message"), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                if (sweetAlertDialog != null) {
                                    sweetAlertDialog.dismiss();
                                }
                                // CLEAR_TOP with NEW_TASK brings the login screen forward and
                                // closes any activities above an existing instance of it.
                                startActivity(new Intent(UpdatePasswordActivity.this,LoginActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                    }

                }
            }

            @Override
            public void onRequestError(int errorCode, String status, Dialog dialog) {
                // A failed request only closes the progress dialog; the user stays here with the
                // entered password still in the field.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
