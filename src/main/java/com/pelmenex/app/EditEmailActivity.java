/*
 * Lets the current user change their email address. The screen is filled in with the stored email.
 * checkClick then checks the typed current email, new email and password against locally stored
 * user data, and only if every check passes does updateProfile post the change to the edit_profile
 * endpoint. When the response status is 1, the returned user object replaces the "user" shared
 * preference and the screen closes. Any other outcome only dismisses the progress dialog.
 * EditEmailActivity_ViewBinding connects the annotated fields and the click methods.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

public class EditEmailActivity extends ParentActivity {

    @BindView(R.id.txtEmail)
    EditText txtEmail;
    @BindView(R.id.txtNewEmail)
    EditText txtNewEmail;
    @BindView(R.id.txtPassword)
    EditText txtPassword;
    String photoPath = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_email;
    }

    @Override
    protected void setValues() {

        // The shared toolbar icon becomes a check mark, and that check mark is the confirm button
        // bound to checkClick.
        ImageView imgCheck = findViewById(R.id.imgCheck);
        imgCheck.setImageResource(R.drawable.ic_check_white_24dp);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.edit_email_address));

        // checkClick later requires this field to still match the stored email, ignoring case.
        txtEmail.setText(GetUserData.getUserEmail(this));

        UIUtils.addAdds(this, findViewById(R.id.adView));
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setActions() {

    }

    @OnClick(R.id.imgCheck)
    void checkClick() {
        // The checks run in order and stop at the first failure, so each tap shows at most one
        // error. Example: the current email matches but the new email is "abc", so the third
        // branch reports an invalid email and no request is sent.
        if (!txtEmail.getText().toString().equalsIgnoreCase(GetUserData.getUserEmail(this))) {
            UIUtils.showErroAlertDialog(this, this.getString(R.string.invalid_email));
        } else if (txtNewEmail.getText().toString().length() <= 0) {
            UIUtils.showErroAlertDialog(this, this.getString(R.string.new_email_empty));
        } else if (!isValidEmail(txtNewEmail.getText().toString())) {
            UIUtils.showErroAlertDialog(this, "Please enter a valid email");
        } else if (!txtPassword.getText().toString().equals(GetUserData.getUserPassword(this))) {
            UIUtils.showErroAlertDialog(this, this.getString(R.string.invalid_password));
        } else {
            updateProfile();
        }
    }

    private void updateProfile() {
        // The request carries the user ID, the current email, the new email and the current
        // password, and executeString hands the raw response text to the callback.
        Request request = new Request(this, "https://www.app-backend.example/public/api/edit_profile.php");
        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("currentEmail", txtEmail.getText().toString());
        request.setParams("newEmail", txtNewEmail.getText().toString());
        request.setParams("currentPassword", txtPassword.getText().toString());
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String output, Dialog dialog) {
                // The progress dialog may be null; it is dismissed first, whatever the outcome.
                if (dialog != null) {
                    dialog.dismiss();
                }

                // The reply is expected to hold a top-level "response" object; when this yields
                // null, the screen stays open with no message.
                SafeJSONObject response = (new SafeJSONObject(output)).getJSONObject("response");
                if (response == null) {

                } else {

                    // Only status 1 counts as success. Then the server's user object is stored as
                    // text under "user" and the activity finishes.
                    if (response.getInt("status") == 1) {
                        SafeJSONObject user = response.getJSONObject("user");
                        UIUtils.setSharedPreferencesString(EditEmailActivity.this, "user", user.toString());
                        finish();
                    }
                }
            }

            @Override
            public void onRequestError(int status, String content, Dialog dialog) {
                // Errors only dismiss the dialog; status and content are not shown to the user.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.imgBack)
    void backClick() {
        this.finish();
    }

    @Override
    public void onClick(View view) {

    }
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
