/*
 * Lets the user build a quiz of up to ten questions, one at a time, and upload it. Each question
 * is typed into three text fields. Its answer options live in _optionsArray, which AdapterNewQuiz
 * displays; tapping a row marks that option as the correct answer, and a row's delete icon removes
 * it. The right arrow checks the current question, appends it to _mArray and clears the form. Once
 * counter reaches 10, the arrow gives way to the create button, which appends the last question
 * and calls sendData. onPause saves the whole draft to shared preferences, and setValues reads it
 * back when the "isQuiz" flag is set.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.pelmenex.app.adapters.AdapterNewQuiz;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class NewQuizActivity extends ParentActivity {
    /**
     * Questions already accepted, each an object with title, explanation, correct_option and
     * options. This array is what sendData uploads and what onPause saves under "quizArray".
     */
    private SafeJSONArray _mArray = new SafeJSONArray();
    /**
     * Options of the question being edited, each holding a title and, once a row is tapped, an
     * isCorrect flag. The adapter is given this same reference, so any code that replaces it with
     * a new array must call setItemsData again.
     */
    private SafeJSONArray _optionsArray = new SafeJSONArray();


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_new_quiz;
    }

    @Override
    protected void setActions() {

    }

    @Override
    protected void setViews() {

    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.etTitile)
    EditText txtOptions;

    @BindView(R.id.txtQuestion)
    EditText txtQuestion;

    @BindView(R.id.txtExplaination)
    EditText txtExplaination;

    /**
     * Number of the question now being edited, shown as "Question(n/10)". A fresh start raises it
     * to 1 and each accepted question adds one; at 10 the create button takes over from the arrow.
     */
    private int counter = 0;
    /**
     * Set once createClick has appended the final question. While it is set, a repeat create only
     * resends, and onPause wipes the draft instead of saving it. onRequestError clears it again.
     */
    private boolean isAlreadyAdded = false;

    @Override
    protected void setValues() {
        AdView adView = findViewById(R.id.adView);
        UIUtils.addAdds(this, adView);


        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));

        // The "isQuiz" flag is written by onPause while the quiz is unfinished, so this branch
        // restores that draft. The two arrays and the counter are restored only when their stored
        // text is non-empty; the title and the three text fields take their stored strings
        // directly.
        if (UIUtils.getSharedPreferencesBoolean(NewQuizActivity.this, "isQuiz")) {
            String storedValue = UIUtils.getSharedPreferencesString(NewQuizActivity.this, "quizArray");
            if (storedValue != null && storedValue.length() > 0) {
                _mArray = new SafeJSONArray(storedValue);
            }

            storedValue = UIUtils.getSharedPreferencesString(NewQuizActivity.this, "optionsArray");
            if (storedValue != null && storedValue.length() > 0) {
                _optionsArray = new SafeJSONArray(storedValue);
            }

            storedValue = UIUtils.getSharedPreferencesString(NewQuizActivity.this, "counterQuiz");
            if (storedValue != null && storedValue.length() > 0) {

                // counterQuiz holds the counter as decimal text, written by onPause with
                // String.valueOf.
                counter = Integer.parseInt(storedValue);
            }
            // Replaces the title taken from the intent, so a resumed draft keeps the title it was
            // started with.
            storedValue = UIUtils.getSharedPreferencesString(NewQuizActivity.this, "titleQuiz");
            ((TextView) findViewById(R.id.txtTitle)).setText(storedValue);

            storedValue = UIUtils.getSharedPreferencesString(NewQuizActivity.this, "questionQuiz");
            txtQuestion.setText(storedValue);

            storedValue = UIUtils.getSharedPreferencesString(NewQuizActivity.this, "explainationQuiz");
            txtExplaination.setText(storedValue);

            storedValue = UIUtils.getSharedPreferencesString(NewQuizActivity.this, "optionsQuiz");
            txtOptions.setText(storedValue);


        } else {
            // A new quiz starts at question 1, because counter begins at 0.
            counter++;


        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over the restored or empty options list; each later change to
        // _optionsArray is pushed to it with setItemsData.
        _mAdapter = new AdapterNewQuiz(this, this, _optionsArray);
        recyclerView.setAdapter(_mAdapter);
        _mAdapter.setItemsData(_optionsArray);
        recyclerView.setNestedScrollingEnabled(false);
        ((TextView) findViewById(R.id.txtTaken)).setText("Question(" + counter + "/10)");

        // A restored draft may already be at question 10, so the same create/arrow swap done in
        // addData is repeated here.
        if (counter >= 10) {
            findViewById(R.id.btnCreate).setVisibility(View.VISIBLE);
            findViewById(R.id.imgRight).setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A row tap makes the tapped option the only correct one: its object gets isCorrect
            // true and every other option gets false. The clicked view's tag must hold the row's
            // ViewHolder, whose adapter position is matched against the array index.
            case R.id.layoutMain:
                AdapterNewQuiz.ViewHolder viewHolder = (AdapterNewQuiz.ViewHolder) v.getTag();
                if (_optionsArray != null && _optionsArray.length() > 0) {
                    for (int i = 0; i < _optionsArray.length(); i++) {
                        SafeJSONObject jsonObject = _optionsArray.getJSONObject(i);
                        if (jsonObject != null) {
                            if (i == viewHolder.getAdapterPosition()) {
                                jsonObject.putBoolean("isCorrect", true);
                            } else {
                                jsonObject.putBoolean("isCorrect", false);
                            }
                        }
                    }
                    _mAdapter.setItemsData(_optionsArray);

                }
                break;
            // For the delete icon, the ViewHolder tag sits on the icon's parent.
            // removeSafeJsonObject returns the array without that position; the result is stored
            // back and handed to the adapter.
            case R.id.imgDel:
                AdapterNewQuiz.ViewHolder viewHolder1 = (AdapterNewQuiz.ViewHolder) ((View) v.getParent()).getTag();
                _optionsArray = _optionsArray.removeSafeJsonObject(viewHolder1.getAdapterPosition(), _optionsArray);
                _mAdapter.setItemsData(_optionsArray);
                break;
        }
    }

    private AdapterNewQuiz _mAdapter;

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }

    @OnClick(R.id.btnAddOption)
    void addOptionClick() {
        // Blank option text adds nothing, but the list is refreshed either way.
        if (txtOptions.getText().toString().length() > 0) {
            SafeJSONObject jsonObject = new SafeJSONObject();
            jsonObject.putString("title", txtOptions.getText().toString());
            _optionsArray.addJSONObject(jsonObject);
            txtOptions.setText("");
        }
        _mAdapter.setItemsData(_optionsArray);
    }

    /**
     * Accepts the current question and moves on to the next one. Checks run in this order:
     * question text, at least one option, explanation, a marked correct option. The first check
     * that fails shows its error and stops.
     */
    @OnClick(R.id.imgRight)
    void rightArrowClick() {
        if (txtQuestion.getText().toString().length() <= 0) {
            UIUtils.showErroAlertDialog(this, getString(R.string.add_some_question));
            return;
        }
        if (_optionsArray != null && _optionsArray.length() > 0) {
            if (txtExplaination.getText().toString().length() <= 0) {
                UIUtils.showErroAlertDialog(this, getString(R.string.add_some_explaination));
                return;
            }
            boolean isOptionSelected = false;
            for (int i = 0; i < _optionsArray.length(); i++) {
                SafeJSONObject jsonObject = _optionsArray.getJSONObject(i);
                if (jsonObject != null && jsonObject.getBoolean("isCorrect")) {
                    isOptionSelected = true;
                    break;
                }
            }
            if (!isOptionSelected) {
                UIUtils.showErroAlertDialog(this, getString(R.string.select_answer));
                return;
            }
            addData(false);
        } else {
            // With no options the explanation is never checked, so only the missing-options
            // message appears.
            UIUtils.showErroAlertDialog(this, getString(R.string.add_some_optios));
        }
    }

    /**
     * Turns the form into one question object and appends it to _mArray. It then either uploads
     * (isFinished) or resets the form for the next question.
     */
    private void addData(boolean isFinished) {
        // If the final question is already in _mArray from an earlier create, this goes straight
        // to sendData so that question is not appended twice.
        if (isFinished && isAlreadyAdded) {
            sendData();
            return;
        }
        SafeJSONObject jsonObject = new SafeJSONObject();
        jsonObject.putString("title", txtQuestion.getText().toString());
        jsonObject.putString("explanation", txtExplaination.getText().toString());
        // correct_option is 1-based and stays 0 if no option is marked; if several are marked, the
        // last one wins. Example: options A, B, C with B marked give i = 1, so correct_option is
        // "2" and options is ["A","B","C"].
        int correctOptionIndex = 0;

        SafeJSONArray optionArray = new SafeJSONArray();
        List<String> optionTitles = new ArrayList<>();
        for (int i = 0; i < _optionsArray.length(); i++) {
            SafeJSONObject option = _optionsArray.getJSONObject(i);
            if (option != null) {
                if (option.getBoolean("isCorrect"))
                    correctOptionIndex = i + 1;
                optionArray.addString(option.getString("title"));
                optionTitles.add(option.getString("title"));
            }
        }
        // optionArray is only logged; the payload takes its options from optionTitles.
        Logger.debug("options: " + optionArray);
        jsonObject.putString("correct_option", String.valueOf(correctOptionIndex));
        // correct_option is sent as a string, while options is a real JSON array of strings.
        jsonObject.put("options", new JSONArray(optionTitles));
        _mArray.addJSONObject(jsonObject);
        if (isFinished) {
            // Set before sending, so a repeat create or the pause that follows finishing treats
            // the question as already stored.
            isAlreadyAdded = true;
            sendData();
        } else {
            txtQuestion.setText("");
            txtOptions.setText("");
            txtExplaination.setText("");
            // A new array rather than a cleared one, which is why the adapter has to be given the
            // new reference.
            _optionsArray = new SafeJSONArray();
            _mAdapter.setItemsData(_optionsArray);

            Logger.debug("_mArray: " + _mArray.toString());
            counter++;
            ((TextView) findViewById(R.id.txtTaken)).setText("Question(" + counter + "/10)");
            // At question 10 the arrow is hidden and the create button shown, so the final
            // question can only be added through createClick.
            if (counter >= 10) {
                findViewById(R.id.btnCreate).setVisibility(View.VISIBLE);
                findViewById(R.id.imgRight).setVisibility(View.INVISIBLE);
            }
            UIUtils.hideKeyboardInActivity(this);
        }

    }

    /**
     * Runs each time the screen leaves the foreground, not only on exit. Once the final question
     * has been appended, every draft key is blanked and "isQuiz" cleared, so the next launch
     * starts fresh. Otherwise the arrays, counter, title and all three text fields are written so
     * that setValues can rebuild the same state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isAlreadyAdded) {
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "optionsArray", "");
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "counterQuiz", "");

            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "quizArray", "");
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "titleQuiz", "");
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "questionQuiz", "");
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "explainationQuiz", "");
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "optionsQuiz", "");
            UIUtils.setSharedPreferencesBoolean(NewQuizActivity.this, "isQuiz", false);
        } else {

            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "optionsArray", _optionsArray.toString());
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "counterQuiz", String.valueOf(counter));

            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "quizArray", _mArray.toString());
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "titleQuiz", ((TextView) findViewById(R.id.txtTitle)).getText().toString());
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "questionQuiz", txtQuestion.getText().toString());
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "explainationQuiz", txtExplaination.getText().toString());
            UIUtils.setSharedPreferencesString(NewQuizActivity.this, "optionsQuiz", txtOptions.getText().toString());
            UIUtils.setSharedPreferencesBoolean(NewQuizActivity.this, "isQuiz", true);
        }
    }

    /**
     * Finishes the quiz, using the question on screen as its last one. Unlike the arrow, it checks
     * the explanation before the options, and it reports an empty option list with the
     * select-answer message.
     */
    @OnClick(R.id.btnCreate)
    void createClick() {
        if (txtQuestion.getText().toString().length() <= 0) {
            UIUtils.showErroAlertDialog(this, getString(R.string.add_some_question));
            return;
        }
        if (txtExplaination.getText().toString().length() <= 0) {
            UIUtils.showErroAlertDialog(this, getString(R.string.add_some_explaination));
            return;
        }
        if (_optionsArray != null && _optionsArray.length() > 0) {

            boolean isOptionSelected = false;
            for (int i = 0; i < _optionsArray.length(); i++) {
                SafeJSONObject jsonObject = _optionsArray.getJSONObject(i);
                if (jsonObject != null && jsonObject.getBoolean("isCorrect")) {
                    isOptionSelected = true;
                    break;
                }
            }
            if (!isOptionSelected) {
                UIUtils.showErroAlertDialog(this, getString(R.string.select_answer));
                return;
            }
            // addData(true) appends this question unless isAlreadyAdded is set, then uploads.
            addData(true);
        } else {
            UIUtils.showErroAlertDialog(this, getString(R.string.select_answer));
        }
    }

    /**
     * Posts the quiz title and the JSON text of _mArray as two parameters. The reply comes back
     * through the callback together with a progress dialog that may be null.
     */
    private void sendData() {
        String questionsJson = _mArray.toString();
        Logger.debug("_mArrayVal: " + questionsJson);
        Request request = new Request(NewQuizActivity.this, "https://www.studyapp.example/public/api/create_quiz.php");
        request.setParams("title", ((TextView) findViewById(R.id.txtTitle)).getText().toString());
        request.setParams("questions", questionsJson);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String responseText, Dialog pd) {
                if (pd != null) {
                    pd.dismiss();
                }
                // Only a response object with status 1 counts as success. In that case the same
                // draft keys that onPause blanks are cleared and the screen closes. Any other
                // reply leaves the screen and _mArray unchanged.
                SafeJSONObject jsonObject = new SafeJSONObject(responseText);
                SafeJSONObject response = jsonObject.getJSONObject("response");
                if (response != null && response.getInt("status") == 1) {
                    UIUtils.setSharedPreferencesString(NewQuizActivity.this, "optionsArray", "");
                    UIUtils.setSharedPreferencesString(NewQuizActivity.this, "counterQuiz", "");

                    UIUtils.setSharedPreferencesString(NewQuizActivity.this, "quizArray", "");
                    UIUtils.setSharedPreferencesString(NewQuizActivity.this, "titleQuiz", "");
                    UIUtils.setSharedPreferencesString(NewQuizActivity.this, "questionQuiz", "");
                    UIUtils.setSharedPreferencesString(NewQuizActivity.this, "explainationQuiz", "");
                    UIUtils.setSharedPreferencesString(NewQuizActivity.this, "optionsQuiz", "");
                    UIUtils.setSharedPreferencesBoolean(NewQuizActivity.this, "isQuiz", false);

                    finish();
                }
            }

            @Override
            public void onRequestError(int errorCode, String responseText, Dialog pd) {
                if (pd != null) {
                    pd.dismiss();
                }
                // Nothing was saved: the last question goes back to the fields alone, and the draft stays.
                _mArray = _mArray.removeSafeJsonObject(_mArray.length() - 1, _mArray);
                // Clearing the flag lets the next create append the on-screen question again and
                // lets onPause save the draft.
                isAlreadyAdded = false;
            }
        });

    }
}
