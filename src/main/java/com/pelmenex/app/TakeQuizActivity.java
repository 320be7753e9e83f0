/*
 * Runs a quiz one question at a time and posts the score once the last question has been passed.
 * setValues reads the quiz JSON from the "obj" intent extra and calls getQuestionData. That method
 * advances counter, shows the question and its explanation, and turns the question's options into
 * rows for AdapterTakeQuiz. A tap on a row's txtTitle view reaches onClick and marks the answer
 * right or wrong, once per question, and the right arrow moves on only after an answer. Past the
 * last question a dialog offers to submit, and updateResult sends the counts and answers, closing
 * the screen on status 1.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdView;
import com.pelmenex.app.adapters.AdapterTakeQuiz;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

public class TakeQuizActivity extends ParentActivity {

    private AdapterTakeQuiz _mAdapter;

    @BindView(R.id.txtExpalaination)
    TextView txtExpalaination;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    String quizID = "";
    private SafeJSONArray _mArray = new SafeJSONArray();
    private SafeJSONArray _questionsArray = new SafeJSONArray();

    /**
     * Index of the current question; it starts at -1 so that the first getQuestionData call moves
     * it to 0.
     */
    int counter = -1;
    /**
     * One-based number of the right option for the current question, taken from correct_option.
     */
    int correctOption = 0;

    /**
     * correctAnswers counts right picks, attemptedQuestions counts questions shown rather than
     * answered, and totalQuestions is the length of the questions array.
     */
    private int correctAnswers = 0;
    private int attemptedQuestions = 0;
    private int totalQuestions = 0;

    /**
     * One entry per answered question, holding the 1-based option number as a string in answer
     * order; it is sent as selectedAnswer and decides whether leaving asks for confirmation.
     */
    private SafeJSONArray selectedAnswerArray = new SafeJSONArray();
    private SafeJSONObject quiz = new SafeJSONObject();

    /**
     * Locks the current question after one pick and gates the right arrow.
     */
    private boolean isAnswered = false;

    @Override
    protected void setViews() {
    }

    @Override
    protected void setValues() {

        AdView adView = findViewById(R.id.adView);
        UIUtils.addAdds(this, adView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts with the empty array; getQuestionData later hands it a fresh array
        // for each question.
        _mAdapter = new AdapterTakeQuiz(this, TakeQuizActivity.this, _mArray);
        recyclerView.setAdapter(_mAdapter);

        Intent intent = getIntent();
        if(intent != null){

            String quizJson = intent.getStringExtra("obj");

            if(quizJson != null && quizJson.length()>0){

                SafeJSONObject object = new SafeJSONObject(quizJson);

                if(object!=null){

                    quiz = object;
                    quizID = quiz.getString("id");
                    TextView txtTitle = findViewById(R.id.txtTitle);
                    txtTitle.setText(quiz.getString("title"));

                    // Without a non-empty questions array, getQuestionData does nothing and the
                    // list stays empty.
                    _questionsArray = quiz.getJSONArray("questions");

                    getQuestionData();
                }
            }
        }
    }

    @Override
    protected void setActions() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_take_quiz;
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.txtTitle){

            if(isAnswered){

                return;
            }

            AdapterTakeQuiz.ViewHolder viewHolder = (AdapterTakeQuiz.ViewHolder) view.getTag();
            // The row's holder comes from the view's tag, and its adapter position indexes both
            // the item and the option number.
            SafeJSONObject selectedObj = _mAdapter.getItem(viewHolder.getAdapterPosition());
            if(selectedObj!=null){

                int answer = viewHolder.getAdapterPosition();

                // Options are numbered from 1
                answer = answer + 1;
                // Example: tapping the third row gives position 2 and answer 3; with
                // correct_option 3 the row is flagged correct and correctAnswers grows, otherwise
                // the explanation is revealed.
                if(answer == correctOption){

                    selectedObj.putBoolean("isCorrect", true);
                    correctAnswers = correctAnswers + 1;
                }
                else{

                    selectedObj.putBoolean("isCorrect", false);
                    txtExpalaination.setVisibility(View.VISIBLE);
                }

                // Hands the array back to the adapter after the isCorrect flag has been set on one
                // of its items.
                _mAdapter.setItemsData(_mArray);

                isAnswered = true;
                selectedAnswerArray.addString(String.valueOf(answer));
            }
        }
    }

    private void getQuestionData(){

        if(_questionsArray !=null && _questionsArray.length()>0){

            totalQuestions = _questionsArray.length();
            // counter is advanced before the bounds check, so once it reaches the length every
            // later call lands in the completion branch.
            counter = counter + 1;

            if(_questionsArray.length() > counter){
                // Example: with 3 questions, the first three calls show indices 0 to 2 and raise
                // attemptedQuestions to 3; the fourth call opens the completion dialog.
                attemptedQuestions = attemptedQuestions + 1;

                SafeJSONObject object = _questionsArray.getJSONObject(counter);

                if(object != null){

                    // The explanation is set now but stays hidden until a wrong answer reveals it.
                    txtExpalaination.setVisibility(View.INVISIBLE);

                    if(object.getString("explanation")!=null && object.getString("explanation").length()>0){

                        txtExpalaination.setText(getString(R.string.explaination)+": "+object.getString("explanation"));
                    }
                    else{

                        txtExpalaination.setText("");
                    }

                    TextView txtTaken = findViewById(R.id.txtTaken);
                    // Example: the second of five questions, titled Q, is shown as (2/5):Q.
                    txtTaken.setText("("+(counter + 1)+"/"+totalQuestions+"):"+object.getString("title"));

                    correctOption = object.getInt("correct_option");

                    // Each question gets a new array, so the previous rows and their isCorrect
                    // flags are dropped.
                    _mArray = new SafeJSONArray();

                    SafeJSONArray optionArr = object.getJSONArray("options");
                    if(optionArr !=null && optionArr.length()>0){

                        for(int i=0; i<optionArr.length(); i++){

                            SafeJSONObject optionObj = new SafeJSONObject();
                            optionObj.putString("title", optionArr.getString(i));

                            _mArray.addJSONObject(optionObj);
                        }

                        _mAdapter.setItemsData(_mArray);

                        // The lock is reset only when the question has options; a question with
                        // none keeps the previous isAnswered value.
                        isAnswered = false;
                    }
                }
            }
            else{

                // The dialog appears each time the arrow is pressed past the last question, and
                // confirming it submits the result.
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.quiz_completed))
                        .setConfirmText(getString(R.string.submit_reult))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                if(sDialog != null){

                                    sDialog.dismissWithAnimation();
                                }

                                updateResult();
                            }
                        })
                        .show();
            }
        }
    }

    @OnClick(R.id.imgMenu)
    void menuClick(){

        // Confirmation is asked only once at least one answer has been chosen; otherwise the quiz
        // closes at once.
        if(selectedAnswerArray != null && selectedAnswerArray.length()>0){

            UIUtils.showSweetContentDialog(this, getString(R.string.leave_quiz), getString(R.string.leave),
                    getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            if(sweetAlertDialog !=null){

                                sweetAlertDialog.dismissWithAnimation();
                            }
                            finish();
                        }
                    });
        }
        else{

            finish();
        }
    }

    @OnClick(R.id.imgRight)
    void rightArrowClick(){

        if(!isAnswered){

            UIUtils.showErroAlertDialog(this, getString(R.string.please_select_answer));
        }
        else{

            getQuestionData();
        }
    }

    @Override
    public void onBackPressed() {

        // Same check as menuClick, but with no answers it falls back to the default back handling.
        if(selectedAnswerArray != null && selectedAnswerArray.length()>0){

            UIUtils.showSweetContentDialog(this, getString(R.string.leave_quiz), getString(R.string.leave),
                    getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            if(sweetAlertDialog !=null){

                                sweetAlertDialog.dismissWithAnimation();
                            }
                            finish();
                        }
                    });
        }
        else {

            super.onBackPressed();
        }
    }

    /**
     * Sends the three counts as strings and selectedAnswer as the toString form of the answers
     * array; the screen closes only when the reply's response status is 1, and an error just
     * dismisses the dialog.
     */
    private void updateResult(){

        String url = "https://www.app-host.example/public/api/take_quiz.php";
        Request request = new Request(this, url);

        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("quizID", quizID);

        request.setParams("attemtedQuestion", String.valueOf(attemptedQuestions));
        request.setParams("correctAnswer", String.valueOf(correctAnswers));
        request.setParams("totalQuestions", String.valueOf(totalQuestions));
        request.setParams("selectedAnswer", selectedAnswerArray.toString());

        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {

                if(dialog != null){

                    dialog.dismiss();
                }

                SafeJSONObject completeObj = new SafeJSONObject(response);
                SafeJSONObject result = completeObj.getJSONObject("response");

                if(result != null){

                    int status = result.getInt("status");
                    if(status == 1){

                        TakeQuizActivity.this.finish();
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String message, Dialog dialog) {

                if(dialog != null){

                    dialog.dismiss();
                }
            }
        });
    }
}
