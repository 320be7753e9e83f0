/*
 * Lets the current user change their password. checkClick requires three things: the current
 * password must equal the stored one, the new password must be non-empty, and it must equal the
 * confirmation. updateProfile then posts the stored user ID and email with both passwords. When
 * the status is 1, the new password is saved under "password" and the returned user object under
 * "user" in shared preferences, and the screen closes. Other outcomes only dismiss the progress
 * dialog.
 */
package com.pelmenex.app;

import android.app.Dialog;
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

public class EditPasswordActivity extends ParentActivity {

    @BindView(R.id.txtPassword)
    EditText txtPassword;
    @BindView(R.id.txtNewPassword)
    EditText txtNewPassword;
    @BindView(R.id.txtConfirmPassword)
    EditText txtConfirmPassword;
    String photoPath = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_password;
    }

    @Override
    protected void setValues() {

        // The toolbar check icon serves as the confirm button bound to checkClick.
        ImageView imgCheck = findViewById(R.id.imgCheck);
        imgCheck.setImageResource(R.drawable.ic_check_white_24dp);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.edit_password));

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
        // The checks stop at the first failure. Example: the current password is correct, the new
        // one is "abc" and the confirmation is "abd", so the password_match error shows and
        // nothing is sent.
        if (!txtPassword.getText().toString().equals(GetUserData.getUserPassword(this))) {
            UIUtils.showErroAlertDialog(this, this.getString(R.string.invalid_password));
        } else if (txtNewPassword.getText().toString().length() <= 0) {
            UIUtils.showErroAlertDialog(this, this.getString(R.string.new_password_empty));
        } else if (!txtNewPassword.getText().toString().contentEquals((txtConfirmPassword.getText().toString()))) {
            UIUtils.showErroAlertDialog(this, this.getString(R.string.password_match));
        } else {
            updateProfile();
        }
    }

    private void updateProfile() {
        Request request = new Request(this, "https://www.app-backend.example/public/api/edit_profile.php");
        request.setParams("userID", GetUserData.getUserID(this));
        // The current email comes from stored user data, since this screen has no email field.
        request.setParams("currentEmail", GetUserData.getUserEmail(this));
        request.setParams("newPassword", txtNewPassword.getText().toString());
        request.setParams("currentPassword", txtPassword.getText().toString());
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String output, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // If there is no "response" object, the screen stays open with no message.
                SafeJSONObject response = (new SafeJSONObject(output)).getJSONObject("response");
                if (response == null) {

                } else {
                    if (response.getInt("status") == 1) {
                        // Both preference writes happen only on status 1, so a failed change keeps
                        // the previous stored password.
                        UIUtils.setSharedPreferencesString(EditPasswordActivity.this, "password", txtNewPassword.getText().toString());
                        SafeJSONObject user = response.getJSONObject("user");
                        UIUtils.setSharedPreferencesString(EditPasswordActivity.this, "user", user.toString());
                        finish();
                    }
                }
            }

            @Override
            public void onRequestError(int status, String content, Dialog dialog) {
                // Errors only dismiss the dialog; nothing is shown to the user.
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
}
