/*
 * Shows the signed-in user's profile, lets them pick and upload a new photo, and logs them out.
 * onCreate runs setViews, setValues and setActions in that order, so views are found before they
 * are filled and before listeners are attached. A picked photo's path comes back through
 * onActivityResult into photoPath, which updateProfileImage then reads to build an upload request;
 * on success the server's user JSON is stored under the "user" preference. Logout posts the user
 * id and stored token, and only clears the local login flags when the server answers with status
 * 1.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.externalutilities.Utilities;
import com.pelmenex.app.imagepicker.ImagePickerActivity2;
import com.pelmenex.app.models.Permissions;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

public class ProfileDetails extends Activity {
    ImageView imgBack, imgUser, imgBackground;
    Context mContext;
    /**
     * Written by onActivityResult and read by updateProfileImage right after, so it always holds
     * the most recently picked file.
     */
    String photoPath;
    TextView txtUserName, txtFullName, txtEmail;
    String userID, userName, email, fullName, imgURL;
    Button btnAddMoreLanguages, btnLogout;
    SafeJSONObject jsonObjectUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);
        // Must be assigned before setValues, because every GetUserData call there receives
        // mContext and would otherwise get null.
        mContext = this;
        setViews();
        setValues();
        setActions();
    }

    private void setViews() {
        btnAddMoreLanguages = findViewById(R.id.btnAddMore_profile_details);
        btnLogout = findViewById(R.id.btnLogout_profile_detail);
        txtEmail = findViewById(R.id.txt_email_profile_details);
        txtFullName = findViewById(R.id.txt_full_name_profile_details);
        txtUserName = findViewById(R.id.txtUserName_profile_detail);
        imgUser = findViewById(R.id.imgUser_profile_detail);
        imgBackground = findViewById(R.id.greenBackGround);
        imgBack = findViewById(R.id.imgBack);
    }

    private void setValues() {
        UIUtils.addAdds(this, findViewById(R.id.adView));
        String jsonUser = Utilities.getSharedPreferencesString(ProfileDetails.this, "user");
        jsonObjectUser = new SafeJSONObject(jsonUser);
        userID = GetUserData.getUserID(mContext);
        userName = GetUserData.getUserName(mContext);
        email = GetUserData.getUserEmail(mContext);
        fullName = GetUserData.getUserFullName(mContext);
        imgURL = GetUserData.getImageURL(mContext);
        txtUserName.setText(userName);
        txtFullName.setText(fullName);
        txtEmail.setText(email);
        // A null or empty URL leaves both imgUser and imgBackground with the layout's defaults;
        // the circular background is only swapped in when there is a photo to show.
        if (imgURL != null && imgURL.length() > 0) {
            Picasso.with(ProfileDetails.this)
                    .load(imgURL)
                    .transform(new CircleTransform())
                    .into(imgUser);
            imgBackground.setImageResource(R.drawable.circular_image);
        }

        // Only membership value 1 shows the button; any other value hides it with GONE, so it also
        // takes no layout space.
        if (GetUserData.getUserMembership(this) ==1){
            btnAddMoreLanguages.setVisibility(View.VISIBLE);
        }else {
            btnAddMoreLanguages.setVisibility(View.GONE);
        }
    }

    private void setActions() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnAddMoreLanguages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileDetails.this, PendingSectionActivity.class);
                intent.putExtra("callingActivity", 0);
                startActivity(intent);
                // Finishing here removes the profile screen, so going back from
                // PendingSectionActivity does not return to it.
                finish();
            }
        });
        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isMediaPermissionGranted returns false, this handler starts nothing.
                if (Permissions.isMediaPermissionGranted(ProfileDetails.this)) {
                    Intent intent = new Intent(ProfileDetails.this, ImagePickerActivity2.class);
                    // Request code 1 is the value onActivityResult checks to recognise the
                    // picker's answer.
                    startActivityForResult(intent, 1);
                }
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.app-backend.example/public/api/remove_token.php";
                Request request = new Request(ProfileDetails.this, url);
                request.setParams("userID", GetUserData.getUserID(ProfileDetails.this));
                // Sends the user id together with the token stored under "tokenID", so the server
                // knows which device token to drop.
                request.setParams("token", UIUtils.getSharedPreferencesString(ProfileDetails.this, "tokenID"));
                request.executeString(new AsyncTaskCallBack() {
                    @Override
                    public void onRequestComplete(String data, Dialog dialog) {
                        // The callback may get a null dialog, so it is checked before dismissing;
                        // every callback in this class follows the same pattern.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SafeJSONObject jsonObject = new SafeJSONObject(data);
                        SafeJSONObject response = jsonObject.getJSONObject("response");
                        if (response != null) {
                            // Only status 1 clears the local login state; any other status, or a
                            // reply without a "response" object, leaves the user logged in and the
                            // screen open.
                            if (response.getInt("status") == 1) {
                                UIUtils.setSharedPreferencesBoolean(ProfileDetails.this, "facebooklogin", false);
                                UIUtils.setSharedPreferencesString(ProfileDetails.this, "user", "");
                                UIUtils.setSharedPreferencesBoolean(ProfileDetails.this, "isLoggedIN", false);
                                // Runs after all three preferences are written, so the screen
                                // closes only once the logged-out state is saved.
                                onBackPressed();

                            }
                        }

                    }

                    @Override
                    public void onRequestError(int requestCode, String data, Dialog dialog) {
                        // On failure only the dialog is closed; the login state and the screen are
                        // left as they were.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 1 is handled; a cancelled pick leaves photoPath
        // and the picture unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Reads the picked file's path from the "destination" extra of the returned intent.
            photoPath = (String) data.getExtras().get("destination");

            // Shows the local file at once, before the upload below has finished.
            if (photoPath != null && photoPath.length() != 0) {
                Picasso.with(ProfileDetails.this)
                        .load(photoPath)
                        .transform(new CircleTransform())
                        .into(imgUser);
            }
            // Called even when photoPath is empty; in that case the request is sent with only the
            // user id and no file.
            updateProfileImage();

        }
    }

    private void updateProfileImage() {
        String url = "https://www.app-backend.example/public/api/edit_profile_image.php";

        Request request = new Request(this, url);
        // Uses the same request type string that ProfileInfoActivity passes for requests that can
        // carry a file.
        request.setRequestType("upoload");
        request.setParams("userID", GetUserData.getUserID(this));
        if (photoPath != null && photoPath.length() > 0) {
            request.setFile("imgFile", photoPath);
        }
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String data, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.e("reposne", "response " + data);
                SafeJSONObject jsonObject = new SafeJSONObject(data);
                SafeJSONObject response = jsonObject.getJSONObject("response");
                if (response != null) {
                    // On status 1 the server's user object replaces the JSON stored under "user",
                    // the same key that setValues reads when the screen opens.
                    if (response.getInt("status") == 1) {
                        SafeJSONObject user = response.getJSONObject("user");
                        UIUtils.setSharedPreferencesString(ProfileDetails.this, "user", user.toString());

                    }
                }
            }

            @Override
            public void onRequestError(int requestCode, String data, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }


}
