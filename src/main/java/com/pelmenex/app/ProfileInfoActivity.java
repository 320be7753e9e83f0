/*
 * Edits the signed-in user's full name, username, bio and photo. ParentActivity drives the screen
 * through getLayoutRes, setViews, setValues and setActions, while ButterKnife's generated binding
 * fills the three EditText fields and routes the @OnClick methods. setValues pre-fills the form
 * from GetUserData; checkClick validates it and then calls updateProfile, which posts the fields
 * plus any photo picked through onActivityResult. On status 1 it saves the returned user, patches
 * the cached "UserDetailActivity<id>" JSON and closes the screen.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.imagepicker.ImagePickerActivity2;
import com.pelmenex.app.models.Permissions;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

public class ProfileInfoActivity extends ParentActivity {
    @BindView(R.id.txtUserName)
    EditText txtUserName;
    @BindView(R.id.txtName)
    EditText txtName;
    @BindView(R.id.txtBio)
    EditText txtBio;
    /**
     * Starts empty, so updateProfile attaches no file unless a photo was picked during this visit.
     */
    String photoPath = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_profile_info;
    }

    @Override
    protected void setViews() {


    }

    @Override
    protected void setValues() {
        ((ImageView) findViewById(R.id.imgCheck)).setImageResource(R.drawable.ic_check_white_24dp);
        ((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.edit_profile_info));
        txtName.setText(GetUserData.getUserFullName(this));
        txtUserName.setText(GetUserData.getUserName(this));
        String imgURL = GetUserData.getImageURL(this);
        if (imgURL != null && imgURL.length() > 0) {
            Picasso.with(ProfileInfoActivity.this)
                    .load(imgURL)
                    .transform(new CircleTransform())
                    .into((ImageView) findViewById(R.id.imgUser_profile_detail));
        }

        // The watcher is added before the bio is set below, so the counter is already right for
        // the pre-filled text.
        txtBio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String bioText = editable.toString();
                if (bioText != null && bioText.length() > 0) {
                    // Shows 150 minus the length: a 20-character bio shows "130/150 remains", and
                    // a 160-character one shows "-10/150 remains".
                    int total = 150 - bioText.length();
                    ((TextView) findViewById(R.id.txtTotal)).setText(total + "/150 remains");
                } else {
                    ((TextView) findViewById(R.id.txtTotal)).setText("0/150 remains");
                }
            }
        });
        String bio = GetUserData.getUserBio(this);
        txtBio.setText(bio);
        UIUtils.addAdds(this, findViewById(R.id.adView));
    }

    @Override
    protected void setActions() {

    }

    @Override
    public void onClick(View view) {

    }

    @OnClick(R.id.imgCheck)
    void checkClick() {
        // The checks run in order (name, username, allowed username characters), and the first
        // failure shows its dialog and stops before any request is made.
        if (txtName.getText().toString().length() <= 0) {
            UIUtils.showErroAlertDialog(ProfileInfoActivity.this, getString(R.string.name_cant_be_empty));
            return;
        }
        if (txtUserName.getText().toString().length() <= 0) {
            UIUtils.showErroAlertDialog(ProfileInfoActivity.this, getString(R.string.username_cant_be_empty));
            return;
        }
        // Allows one or more ASCII letters, digits, hyphens or underscores: "john_doe-1" passes,
        // while "john doe" fails on the space.
        if (!txtUserName.getText().toString().matches("^[a-zA-Z\\-_0-9]+$")) {
            UIUtils.showErroAlertDialog(ProfileInfoActivity.this, getString(R.string.alpha_allowed));
            return;
        }
        updateProfile();
    }

    private void updateProfile() {
        String url = "https://www.app-backend.example/public/api/edit_profile.php";
        Request request = new Request(this, url);
        request.setRequestType("upoload");
        // The image is attached only when a photo was picked; otherwise only the text fields are
        // sent.
        if (photoPath != null && photoPath.length() > 0) {
            request.setFile("imgFile", photoPath);
        }
        request.setParams("userID", GetUserData.getUserID(this));
        // Facebook accounts send their Facebook id, and all other accounts send the stored
        // password, alongside the current email.
        if (UIUtils.getSharedPreferencesBoolean(ProfileInfoActivity.this, "facebooklogin")) {
            request.setParams("fbID", GetUserData.getUserFBID(this));
        } else {
            //send password
            request.setParams("currentPassword", GetUserData.getUserPassword(this));
        }
        request.setParams("currentEmail", GetUserData.getUserEmail(this));
        request.setParams("fullName", txtName.getText().toString());
        request.setParams("userName", txtUserName.getText().toString());
        request.setParams("bio", txtBio.getText().toString());
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String data, Dialog dialog) {
                Log.e(">>>>", "response: " + data);
                if (dialog != null) {
                    dialog.dismiss();
                }
                SafeJSONObject jsonObject = new SafeJSONObject(data);
                SafeJSONObject response = jsonObject.getJSONObject("response");
                if (response != null) {
                    if (response.getInt("status") == 1) {
                        SafeJSONObject user = response.getJSONObject("user");
                        // The user object is saved, and the cached detail JSON for this user id is
                        // patched, but only if that cache already exists. Replacing its "user"
                        // member lets the cached detail page show the edited values.
                        if (user != null) {
                            UIUtils.setSharedPreferencesString(ProfileInfoActivity.this, "user", user.toString());
                            String jsonString = UIUtils.getSharedPreferencesString(ProfileInfoActivity.this, "UserDetailActivity" + GetUserData.getUserID(ProfileInfoActivity.this));
                            if (jsonString != null && jsonString.length() > 0) {
                                SafeJSONObject json = new SafeJSONObject(jsonString);
                                json.putSafeJSONObject("user", user);
                                UIUtils.setSharedPreferencesString(ProfileInfoActivity.this, "UserDetailActivity" + GetUserData.getUserID(ProfileInfoActivity.this), json.toString());

                            }
                        }
                        // Closes on status 1 even if the reply had no user object; any other
                        // status keeps the form open with no message.
                        finish();

                    }
                }
            }

            @Override
            public void onRequestError(int requestCode, String data, Dialog dialog) {
                // On failure only the dialog is closed; the form keeps what the user typed.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.layout_user_image_profile_details)
    void imgClick() {
        if (Permissions.isMediaPermissionGranted(ProfileInfoActivity.this)) {
            Intent intent = new Intent(ProfileInfoActivity.this, ImagePickerActivity2.class);
            // Request code 1 is the value onActivityResult checks to recognise the picker's
            // answer.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The picked path is kept and shown, but it is only uploaded when the check button
            // triggers updateProfile.
            photoPath = (String) data.getExtras().get("destination");

            if (photoPath != null && photoPath.length() != 0) {
                Picasso.with(ProfileInfoActivity.this)
                        .load(photoPath)
                        .transform(new CircleTransform())
                        .into((ImageView) findViewById(R.id.imgUser_profile_detail));
            }
        }
    }

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }

}
