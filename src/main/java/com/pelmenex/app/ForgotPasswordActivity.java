/*
 * Collects an email, one of four security questions and an answer, then posts them to the
 * forgot-password endpoint. If the reply carries a "response" object, a success dialog appears,
 * and its OK button opens UpdatePasswordActivity with the returned token. onCreate binds the views
 * before setValues and setActions run, so the listeners see bound fields. questionSelected is
 * state shared between the bottom-menu callback, which sets it, and the submit check, which reads
 * it.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelmenex.app.bottomsheet.BottomListMenu;
import com.pelmenex.app.bottomsheet.OnMenuItemTapped;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

import java.util.ArrayList;
import java.util.List;

public class ForgotPasswordActivity extends Activity {

    @BindView(R.id.txtSecurity) TextView _txtSecurity;
    @BindView(R.id.imgBack) ImageView imgBack;
    @BindView(R.id.eTxtEmailForgot) EditText eTxtEmail;
    @BindView(R.id.eTxtAnswer) EditText eTxtAnswer;
    @BindView(R.id.btnSubmitFogotPass) Button btnSubmit;
    /**
     * Question texts in display order for the bottom menu; the tap handler matches the chosen text
     * back against the same string resources, so the order here does not decide the id sent.
     */
    List<String> listQuestions = new ArrayList<>();
    /**
     * 0 means no question chosen, and submit refuses while it stays 0; 1 to 4 is the chosen
     * question and is sent as quesID.
     */
    int questionSelected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        // Must run before setActions, because the listeners are attached to the bound fields.
        ButterKnife.bind(this);
        setView();
        setValues();
        setActions();

    }

    private void setValues() {
        listQuestions.add(getString(R.string.string_question1));
        listQuestions.add(getString(R.string.string_question2));
        listQuestions.add(getString(R.string.string_question3));
        listQuestions.add(getString(R.string.string_question4));
    }

    private void setActions() {
        _txtSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BottomListMenu(ForgotPasswordActivity.this, listQuestions, new OnMenuItemTapped() {
                    @Override
                    public void onClickMenuItem(String question) {
                        // The comparison ignores case and is made against the same resources that
                        // filled the menu. Tapping the third entry, for example, sets the label to
                        // question3 and questionSelected to 3. A string that matches none leaves
                        // both unchanged.
                        if(question.equalsIgnoreCase(getString(R.string.string_question1)))
                        {
                            _txtSecurity.setText(getString(R.string.string_question1));
                            questionSelected = 1;
                        }else if(question.equalsIgnoreCase(getString(R.string.string_question2)))
                        {
                            _txtSecurity.setText(getString(R.string.string_question2));
                            questionSelected = 2;
                        }

                        else if(question.equalsIgnoreCase(getString(R.string.string_question3)))
                        {
                            _txtSecurity.setText(getString(R.string.string_question3));
                            questionSelected = 3;
                        }

                        else if(question.equalsIgnoreCase(getString(R.string.string_question4)))
                        {
                            _txtSecurity.setText(getString(R.string.string_question4));
                            questionSelected = 4;
                        }
                    }
                }).show();
            }
        });


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: email not blank, then answer not blank, then a question
                // chosen. The first failure shows its alert and nothing is sent.
                if(eTxtEmail.getText().toString() != null && eTxtEmail.getText().toString().trim().length() > 0)
                {
                    if(eTxtAnswer.getText().toString().trim().length() <= 0)
                    {
                        UIUtils.showErroAlertDialog(ForgotPasswordActivity.this,getString(R.string.quesion_answer));
                        return;
                    }
                    if(questionSelected == 0)
                    {
                        UIUtils.showErroAlertDialog(ForgotPasswordActivity.this,getString(R.string.error_question_unselected));
                        return;
                    }

                    // Reached only after all three checks have passed.
                    requestAPassword();
                }
                else {
                    UIUtils.showErroAlertDialog(ForgotPasswordActivity.this,"Please Enter Email");
                }
            }
        });
    }


    private void requestAPassword()
    {
        // The email is sent as typed, the answer trimmed, and the question id as a decimal string
        // such as "2".
        Request request = new Request(this,"https://www.backend.example/public/api/forgot_password.php");
        request.setParams("email",eTxtEmail.getText().toString());
        request.setParams("quesID",String.valueOf(questionSelected));
        request.setParams("quesAnswer",eTxtAnswer.getText().toString().trim());
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                // The progress dialog, if one is passed, is closed before the reply is read.
                if(dialog != null)
                {
                    dialog.dismiss();
                }
                if(response != null){

                    final SafeJSONObject json = new SafeJSONObject(response);
                    // "error" and "response" are checked separately, so a reply holding both shows
                    // the error alert and the success dialog.
                    if(json.has("error")) {
                        UIUtils.showErroAlertDialog(ForgotPasswordActivity.this, json.getString("message"));
                    }

                    if(json.has("response"))
                    {
                        final SafeJSONObject responseObject = json.getJSONObject("response");
                        // The token is read from the captured response object only when OK is
                        // tapped, and it is handed to the next screen as the "token" extra.
                        UIUtils.showSuccessAlertDialogWithOkButtonClick(ForgotPasswordActivity.this, getString(R.string.app_name), "Token Sent Successfully ",new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        if (sweetAlertDialog != null) sweetAlertDialog.dismiss();
                                        Intent intent = new Intent(ForgotPasswordActivity.this,UpdatePasswordActivity.class);
                                        intent.putExtra("token", responseObject.getString("token"));
                                        startActivity(intent);
                                    }
                                });
                    }

                    // The email field is cleared for every non-null reply, whatever its content.
                    eTxtEmail.setText("");
                }
            }

            @Override
            public void onRequestError(int statusCode, String errorBody, Dialog dialog) {
                if(dialog != null)
                {
                    dialog.dismiss();
                }
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Empty; onCreate calls it first, so any view setup added here runs before values and
     * listeners.
     */
    private void setView() {
    }
}
