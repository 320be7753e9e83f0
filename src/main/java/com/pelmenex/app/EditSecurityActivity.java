/*
 * Lets the user set a security question and answer. setValues loads four question strings into
 * listQuestions. Tapping the question label opens a bottom-sheet list, and the tapped text is
 * mapped back to a question number from 1 to 4, held in questionSelected. checkClick requires the
 * password to match, a question to be chosen and a non-blank answer before updateProfile sends the
 * number and answer. The request carries the Facebook ID when "facebooklogin" is set and the typed
 * password otherwise, and on status 1 the returned user object replaces the "user" preference and
 * the screen closes.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.bottomsheet.BottomListMenu;
import com.pelmenex.app.bottomsheet.OnMenuItemTapped;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

import java.util.ArrayList;
import java.util.List;

public class EditSecurityActivity extends ParentActivity {

    @BindView(R.id.txtSecurity)
    TextView _txtSecurity;
    @BindView(R.id.txtPassword)
    EditText txtPassword;
    @BindView(R.id.txtAnswer)
    EditText txtAnswer;
    String photoPath = "";
    /**
     * Zero means no question has been chosen yet; 1 to 4 follow the order of listQuestions.
     */
    int questionSelected = 0;
    List<String> listQuestions = new ArrayList<String>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_security_question;
    }

    @Override
    protected void setValues() {

        UIUtils.addAdds(this, findViewById(R.id.adView));

        ImageView imgCheck = findViewById(R.id.imgCheck);
        imgCheck.setImageResource(R.drawable.ic_check_white_24dp);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.edit_security_quest));

        // For Facebook sign-in, the password label and field are hidden, and updateProfile sends
        // the Facebook ID in place of the typed password.
        if (UIUtils.getSharedPreferencesBoolean(this, "facebooklogin")) {

            TextView textPassword = findViewById(R.id.textPas);
            textPassword.setVisibility(View.GONE);

            txtPassword.setVisibility(View.GONE);
        }
        // This order must match the numbers assigned in securityClick, because the server receives
        // only the number.
        listQuestions.add(this.getString(R.string.string_question1));
        listQuestions.add(this.getString(R.string.string_question2));
        listQuestions.add(this.getString(R.string.string_question3));
        listQuestions.add(this.getString(R.string.string_question4));
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setActions() {

    }

    @OnClick(R.id.imgCheck)
    void checkClick() {
        // The checks stop at the first failure. The password must match the stored one exactly.
        if (!txtPassword.getText().toString().equals(GetUserData.getUserPassword(this))) {
            UIUtils.showErroAlertDialog(this, this.getString(R.string.invalid_password));
        } else if (questionSelected == 0) {
            UIUtils.showErroAlertDialog(this, this.getString(R.string.error_question_unselected));
        } else if (txtAnswer.getText().toString().trim().length() <= 0) {
            UIUtils.showErroAlertDialog(this, this.getString(R.string.quesion_answer));
        } else {
            updateProfile();
        }
    }

    private void updateProfile() {
        Request request = new Request(this, "https://www.app-backend.example/public/api/edit_profile.php");
        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("currentEmail", GetUserData.getUserEmail(this));

        // The preference is read again at send time and decides which credential goes with the
        // request.
        if (UIUtils.getSharedPreferencesBoolean(this, "facebooklogin")) {

            request.setParams("fbID", GetUserData.getUserFBID(this));

        } else {

            request.setParams("currentPassword", txtPassword.getText().toString());
        }


        // The number is sent as decimal text, for example "3" for the third question.
        request.setParams("quesID", String.valueOf(questionSelected));
        request.setParams("quesAnswer", txtAnswer.getText().toString());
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

                    // Only status 1 counts as success; any other status leaves the form as it is.
                    if (response.getInt("status") == 1) {
                        SafeJSONObject user = response.getJSONObject("user");
                        UIUtils.setSharedPreferencesString(EditSecurityActivity.this, "user", user.toString());
                        finish();
                    }
                }
            }

            @Override
            public void onRequestError(int status, String content, Dialog dialog) {
                // Errors only dismiss the dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.txtSecurity)
    void securityClick() {
        // The bottom sheet lists listQuestions and reports the text of the tapped item.
        BottomListMenu bottomSheet = new BottomListMenu(EditSecurityActivity.this, listQuestions, new OnMenuItemTapped() {
            @Override
            public void onClickMenuItem(String value) {
                // The tapped text is compared, ignoring case, with each question string in turn,
                // and the first match sets both the label and the number. Example: tapping the
                // second entry sets questionSelected to 2. Text that matches none leaves both
                // unchanged.
                if (value.equalsIgnoreCase(EditSecurityActivity.this.getString(R.string.string_question1))) {
                    _txtSecurity.setText(EditSecurityActivity.this.getString(R.string.string_question1));
                    questionSelected = 1;
                } else if (value.equalsIgnoreCase(EditSecurityActivity.this.getString(R.string.string_question2))) {
                    _txtSecurity.setText(EditSecurityActivity.this.getString(R.string.string_question2));
                    questionSelected = 2;
                } else if (value.equalsIgnoreCase(EditSecurityActivity.this.getString(R.string.string_question3))) {
                    _txtSecurity.setText(EditSecurityActivity.this.getString(R.string.string_question3));
                    questionSelected = 3;
                } else if (value.equalsIgnoreCase(EditSecurityActivity.this.getString(R.string.string_question4))) {
                    _txtSecurity.setText(EditSecurityActivity.this.getString(R.string.string_question4));
                    questionSelected = 4;
                }
            }
        });
        bottomSheet.show();
    }


    @OnClick(R.id.imgBack)
    void backClick() {
        this.finish();
    }

    @Override
    public void onClick(View view) {

    }
}
