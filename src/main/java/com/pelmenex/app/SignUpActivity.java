/*
 * Runs a registration screen. It collects a name, username, email, password pair, bio, security
 * question and answer, and an optional profile photo, checks them in a fixed order, and sends them
 * through Request together with an optional image file. When the screen is started with a JSON
 * string extra named obj, it fills in the email and name, keeps the id in fbID, disables both
 * password fields and downloads the profile picture; submitting then sends fbID in place of a
 * password. A successful reply stores the login state in shared preferences and replaces the task
 * with StatusAndPollActivity. The callbacks share their state through the fields fbID, photoPath,
 * questionSelected and isFacebook.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmenex.app.bottomsheet.BottomListMenu;
import com.pelmenex.app.bottomsheet.OnMenuItemTapped;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.imagepicker.ImagePickerActivity2;
import com.pelmenex.app.imagepicker.MediaManager;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.Permissions;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Becomes true only after an obj extra has been read, and is saved under facebooklogin when
     * sign-up succeeds.
     */
    private boolean isFacebook = false;
    EditText eTxtFullName, eTxtUserName, eTxtEmail, eTxtPassword, eTxtConfirmPassword, eTxtQuestinAns;
    RelativeLayout imgRelativeLayout;
    Activity mActivity;

    Button btnSubmit;
    /**
     * Local path of the picked or downloaded photo; it stays null when there is none, and only a
     * non-empty value is uploaded as imgFile.
     */
    String photoPath;
    ImageView imgViewUser;
    private TextView _txtSecurity;
    /**
     * 0 means no question has been picked, which blocks submit; 1 to 4 follow the order of
     * listQuestions and are sent as quesID.
     */
    int questionSelected = 0;
    /**
     * Filled once in setValues with the four question strings and handed to the bottom sheet as
     * its items.
     */
    List<String> listQuestions = new ArrayList<String>();
    /**
     * These three views are set by ButterKnife.bind, while setViews finds the others by hand.
     */
    @BindView(R.id.chkbox)
    CheckBox checkBox;
    @BindView(R.id.txtTerms)
    TextView txtTerms;
    @BindView(R.id.txtBio)
    EditText txtBio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // Order matters: bind comes first because setValues uses txtTerms and setActions uses
        // checkBox and txtBio, and setViews must run before setValues, which writes into the
        // email, name and password fields.
        ButterKnife.bind(this);
        // Kept so the request callback can pass the activity to the preference helpers.
        mActivity = this;
        setViews();
        setValues();
        setActions();

    }

    private void setViews() {
        eTxtEmail = findViewById(R.id.txtEmailSignUp);
        eTxtFullName = findViewById(R.id.txtFullName);
        eTxtUserName = findViewById(R.id.txtUserName);
        eTxtPassword = findViewById(R.id.txtPasswordSignUp);
        eTxtConfirmPassword = findViewById(R.id.txtconfirmPassword);
        eTxtQuestinAns = findViewById(R.id.txtAnswer);
        btnSubmit = findViewById(R.id.btn_SignUpUser);
        imgRelativeLayout = findViewById(R.id.imgLayout);
        imgViewUser = findViewById(R.id.imgUser);
        _txtSecurity = findViewById(R.id.txtSecurity);

    }

    private void setValues() {

        // The terms string must be at least 52 characters long, or setSpan in controlSpanClick
        // throws.
        controlSpanClick(getString(R.string.accept_terms));

        listQuestions.add(getString(R.string.string_question1));
        listQuestions.add(getString(R.string.string_question2));
        listQuestions.add(getString(R.string.string_question3));
        listQuestions.add(getString(R.string.string_question4));

        Intent intent = getIntent();
        if (intent != null) {
            // Only a non-empty obj extra switches the screen to the Facebook flow; without it fbID
            // stays empty and a password is required.
            String obj = intent.getStringExtra("obj");
            if (obj != null && obj.length() > 0) {
                SafeJSONObject facebookUser = new SafeJSONObject(obj);
                // A non-empty fbID is what later skips the password checks and sends fbID instead
                // of the password.
                fbID = facebookUser.getString("id");
                eTxtEmail.setText(facebookUser.getString("email"));
                if (eTxtEmail.getText().toString().length() > 0) {
                    eTxtEmail.setEnabled(true);
                }
                eTxtFullName.setText(facebookUser.getString("name"));
                if (eTxtFullName.getText().toString().length() > 0) {
                    eTxtFullName.setEnabled(true);
                }
                isFacebook = true;

                // Both password fields are disabled because this flow sends fbID instead of a
                // password.
                eTxtPassword.setEnabled(false);
                eTxtConfirmPassword.setEnabled(false);

                // The picture URL sits at picture.data.url, and each level is checked for null, so
                // a profile without a picture leaves photoPath unset.
                SafeJSONObject facebookPic = facebookUser.getJSONObject("picture");
                if (facebookPic != null) {
                    SafeJSONObject pictureData = facebookPic.getJSONObject("data");
                    if (pictureData != null) {
                        String url = pictureData.getString("url");
                        if (url != null && url.length() > 0) {
                            downloadImage(url);
                        }

                    }
                }


            }
        }


    }

    /**
     * Empty by default, which means a normal email and password sign-up.
     */
    String fbID = "";


    /**
     * Fetches the image on a new thread, since Android refuses network access on the main thread;
     * the synchronized lock covers only starting that thread, not the download itself.
     */
    private synchronized void downloadImage(final String imagePath) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    URL url = new URL(imagePath);
                    // decodeStream returns null when the bytes are not a readable image, and that
                    // null still reaches addImage.
                    final Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    Logger.debug("bitmap: " + bitmap);
                    // Hands the bitmap back to the UI thread because addImage updates imgViewUser,
                    // which only the main thread may touch.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            addImage(bitmap);
                        }
                    });


                } catch (IOException e) {
                    // A failed download is only printed; sign-up can still go on without a photo.
                    e.printStackTrace();
                }

            }
        });

        thread.start();
    }

    private synchronized void addImage(Bitmap bitmap) {
        // The bitmap is saved to a file first because both the upload and Picasso work from a
        // path, not from the in-memory bitmap.
        String path = MediaManager.storeImage(this, bitmap);
        photoPath = path;
        if (path != null && path.length() > 0) {
            // Shows the stored file cropped to a circle; a null or empty path leaves the image
            // view unchanged.
            Picasso.with(this).load(path).transform(new CircleTransform()).into(imgViewUser);
        }
    }


    private void setActions() {
        // Tapping the terms text flips the checkbox, so the whole line acts as its label.
        findViewById(R.id.txtTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
        txtBio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows how many of 150 characters remain: a 20-character bio gives 130/150
                // remains, and the value is not clamped, so 160 characters give -10/150 remains.
                String bio = editable.toString();
                if (bio != null && bio.length() > 0) {
                    int length = 150 - bio.length();

                    String text = length + "/150 remains";

                    TextView textView = findViewById(R.id.txtTotal);
                    textView.setText(text);
                } else {
                    // When the bio is cleared, the counter reads 0/150 remains.
                    String text = "0/150 remains";
                    TextView textView = findViewById(R.id.txtTotal);
                    textView.setText(text);
                }

            }
        });
        ImageView backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the screen without sending anything.
                finish();


            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("position", "questionSelected " + questionSelected);
                // The checks run top to bottom and stop at the first failure, so the user sees one
                // error at a time. The order is name, username, username characters, email, email
                // format, answer, question, then the password pair for non-Facebook sign-ups, and
                // last the terms box.
                if (eTxtFullName.getText().toString().trim().length() <= 0) {

                    UIUtils.showErroAlertDialog(SignUpActivity.this, getString(R.string.name_cant_be_empty));
                    return;
                }

                if (eTxtUserName.getText().toString().trim().length() <= 0) {
                    UIUtils.showErroAlertDialog(SignUpActivity.this, getString(R.string.username_cant_be_empty));
                    return;
                } else if (!eTxtUserName.getText().toString().matches("^[a-zA-Z\\-_0-9]+$")) {
                    // The username must be one or more ASCII letters, digits, hyphens or
                    // underscores, matched untrimmed, so ali_1 passes while ali 1 or a trailing
                    // space fails.
                    UIUtils.showErroAlertDialog(SignUpActivity.this, getString(R.string.alpha_allowed));
                    return;
                } else if (eTxtEmail.getText().toString().trim().length() <= 0) {

                    UIUtils.showErroAlertDialog(SignUpActivity.this, getString(R.string.email_empty));
                    return;
                } else if (!isValidEmail(eTxtEmail.getText().toString())) {

                    UIUtils.showErroAlertDialog(SignUpActivity.this, "Please enter a valid email");
                    return;
                } else if (eTxtQuestinAns.getText().toString().trim().length() <= 0) {

                    UIUtils.showErroAlertDialog(SignUpActivity.this, getString(R.string.quesion_answer));
                    return;
                } else if (questionSelected == 0) {

                    UIUtils.showErroAlertDialog(SignUpActivity.this, getString(R.string.error_question_unselected));
                    return;
                } else if (fbID == null || fbID.length() == 0) {
                    // Emptiness is tested on the trimmed text, but the pair is then compared
                    // exactly, spaces included.
                    if (eTxtPassword.getText().toString().trim().length() <= 0) {

                        UIUtils.showErroAlertDialog(SignUpActivity.this, getString(R.string.password_empty));
                        return;
                    } else if (!eTxtPassword.getText().toString().contentEquals(eTxtConfirmPassword.getText().toString())) {

                        UIUtils.showErroAlertDialog(SignUpActivity.this, getString(R.string.password_match));
                        return;
                    }
                }
                // The terms box is checked last, only after every field has passed.
                if (!checkBox.isChecked()) {

                    UIUtils.showErroAlertDialog(SignUpActivity.this, getString(R.string.accept_privacy_policy));
                    return;
                } else {
                    signUpRequest();
                }


            }
        });
        imgRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without media permission, this tap handler does nothing further.
                if (Permissions.isMediaPermissionGranted(SignUpActivity.this)) {

                    Intent intent = new Intent(SignUpActivity.this, ImagePickerActivity2.class);
                    // Request code 1 is what onActivityResult matches to read the picked path.
                    startActivityForResult(intent, 1);

                }
            }
        });

        _txtSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomListMenu bottomListMenu = new BottomListMenu(SignUpActivity.this,
                        listQuestions, new OnMenuItemTapped() {
                    @Override
                    public void onClickMenuItem(String name) {
                        // Compares the tapped text with the four question strings, ignoring case,
                        // and stores its 1-based position; text that matches none keeps the
                        // previous choice.
                        if (name.equalsIgnoreCase(getString(R.string.string_question1))) {
                            _txtSecurity.setText(getString(R.string.string_question1));
                            questionSelected = 1;
                        } else if (name.equalsIgnoreCase(getString(R.string.string_question2))) {
                            _txtSecurity.setText(getString(R.string.string_question2));
                            questionSelected = 2;
                        } else if (name.equalsIgnoreCase(getString(R.string.string_question3))) {
                            _txtSecurity.setText(getString(R.string.string_question3));
                            questionSelected = 3;
                        } else if (name.equalsIgnoreCase(getString(R.string.string_question4))) {
                            _txtSecurity.setText(getString(R.string.string_question4));
                            questionSelected = 4;
                        }


                    }
                });
                bottomListMenu.show();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is used; the picker is expected to return an
        // Intent whose extras hold destination.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {

                // A new pick replaces any Facebook photo that was stored earlier.
                photoPath = (String) data.getExtras().get("destination");

                if (photoPath != null && photoPath.length() != 0) {
                    Picasso.with(this).load(photoPath).transform(new CircleTransform()).into(imgViewUser);

                }
            }
        }
    }

    /**
     * Reads the current field values into the request; it is called only after the submit checks
     * pass.
     */
    private void signUpRequest() {

        final String fullName = eTxtFullName.getText().toString();
        final String userName = eTxtUserName.getText().toString();
        final String email = eTxtEmail.getText().toString();
        final String password = eTxtPassword.getText().toString();
        final String confirmPassword = eTxtConfirmPassword.getText().toString();

        Request request = new Request(this, "https://www.app-backend.example/public/api/signup.php");
        request.setRequestType("upoload");
        request.setParams("full_name", fullName);

        request.setParams("username", userName);

        request.setParams("email", email);

        request.setParams("platform", "Android");

        request.setParams("bio", txtBio.getText().toString());

        request.setParams("quesID", String.valueOf(questionSelected));

        request.setParams("token", UIUtils.getSharedPreferencesString(this, "tokenID"));

        request.setParams("quesAnswer", eTxtQuestinAns.getText().toString());
        // Exactly one credential is sent: fbID in the Facebook flow, otherwise the password and
        // its confirmation.
        if (fbID != null && fbID.length() > 0) {
            request.setParams("fbID", fbID);
        } else {
            request.setParams("password", password);
            request.setParams("confirm_password", confirmPassword);
        }
        if (photoPath != null && photoPath.length() > 0) {
            request.setFile("imgFile", photoPath);
        }

        // The callback receives a dialog that may be null, and it dismisses that dialog on both
        // the success and the error path.
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                Log.e("reposne", "response " + response);
                // The reply is parsed as JSON with status and user nested under response.
                SafeJSONObject json = new SafeJSONObject(response);
                SafeJSONObject responseObject = json.getJSONObject("response");
                if (responseObject != null) {
                    // Only status 1 counts as success; any other status, or a missing response
                    // object, just closes the dialog and leaves the user on this screen.
                    if (responseObject.getInt("status") == 1) {

                        SafeJSONObject user = responseObject.getJSONObject("user");
                        UIUtils.setSharedPreferencesString(mActivity, "email", email);
                        UIUtils.setSharedPreferencesString(mActivity, "password", password);
                        UIUtils.setSharedPreferencesString(mActivity, "user", user.toString());
                        UIUtils.setSharedPreferencesBoolean(mActivity, "isLoggedIN", true);
                        UIUtils.setSharedPreferencesBoolean(mActivity, "facebooklogin", isFacebook);
                        Intent intent = new Intent(SignUpActivity.this, StatusAndPollActivity.class);
                        // NEW_TASK with CLEAR_TOP, followed by finishAffinity, removes this screen
                        // and the activities beneath it in the task, so Back from the next screen
                        // does not return to sign-up.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        ActivityCompat.finishAffinity(SignUpActivity.this);

                    }

                }


            }

            @Override
            public void onRequestError(int error, String message, Dialog progressDialog) {
                // An error only closes the dialog; no message is shown from here.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private void controlSpanClick(String text) {

        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent termsIntent = new Intent(SignUpActivity.this, TermsActivity.class);
                startActivity(termsIntent);

            }
        };

        // Only characters 38 through 51 of the terms text become the link to TermsActivity; if the
        // wording changes and the phrase moves, these offsets must move with it.
        spannableString.setSpan(clickableSpan, 38, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTerms.setText(spannableString);
        // LinkMovementMethod is needed so that taps on the span reach its onClick.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
