/*
 * Shows one question and its answers in a single RecyclerView and lets a logged-in user vote on
 * answers or add one. On every resume getQuestionDetail rebuilds _mArray from the server: the
 * question goes first with view_type 0 and each answer follows with view_type 1. The adapter then
 * receives the array and the list scrolls to scrollPosition. Row clicks read the ViewHolder from a
 * parent view's tag and look the row up in the adapter. A vote is sent to the server and, on
 * success, that row's counts are adjusted in place without reloading. The question field keeps the
 * last loaded question for the answer-detail and new-answer screens.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.adapters.AdapterAmaQuestionDetail;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

public class AmaQuestionDetailActivity extends ParentActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AdapterAmaQuestionDetail _mAdapter;
    /**
     * Read from the "ID" extra; 0 when the extra is missing.
     */
    int questionID;
private SafeJSONArray _mArray = new SafeJSONArray();
    private  SafeJSONObject question = new SafeJSONObject();
    public boolean isNavigate = false;
    /**
     * ID of the answer to scroll to when isNavigate is true; 0 by default.
     */
    private int answerID = 0;
    /**
     * Row index given to scrollToPosition after each load; it keeps its last value when isNavigate
     * is false.
     */
    public int scrollPosition;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ama_question_detail;
    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void setActions() {
    }

    @Override
    protected void setValues() {
        questionID = getIntent().getIntExtra("ID", 0);
        answerID = getIntent().getIntExtra("answerID", 0);
        isNavigate = getIntent().getBooleanExtra("isNavigate", false);
        // The check icon is hidden and the create-answer button shown; INVISIBLE keeps the icon's
        // space in the layout.
        ImageView imgCheck = findViewById(R.id.imgCheck);
        imgCheck.setVisibility(View.INVISIBLE);
        TextView txtCreateAnswer = getTextView(R.id.txtCreateAnswer);
        txtCreateAnswer.setVisibility(View.VISIBLE);

        setAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getQuestionDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgArrowDown: {
                AdapterAmaQuestionDetail.ViewHolder holder = (AdapterAmaQuestionDetail.ViewHolder) ((View) v.getParent()).getTag();
                SafeJSONObject data = (SafeJSONObject) _mAdapter.getItem(holder.getAdapterPosition());
                Intent intent = new Intent(this, AmaAnswerDetailActivity.class);
                // The question and the tapped answer are sent as JSON text in the "question" and
                // "answer" extras.
                intent.putExtra("question", question.toString());
                intent.putExtra("answer", data.toString());
                startActivity(intent);
            }
            break;
            case R.id.layoutLike: {
                if (UIUtils.getSharedPreferencesBoolean(this, "isLoggedIN")) {
                    // The like and dislike layouts sit two levels below the view that carries the
                    // ViewHolder tag, one level deeper than the arrow.
                    AdapterAmaQuestionDetail.ViewHolder holder = (AdapterAmaQuestionDetail.ViewHolder) ((View) v.getParent().getParent()).getTag();
                    SafeJSONObject data = (SafeJSONObject) _mAdapter.getItem(holder.getAdapterPosition());
                    // A like toggles: if myvote is already 1 it sends 0 to clear the vote,
                    // otherwise 1. For example, with myvote 2 (disliked), tapping like sends 1.
                    int value = 0;
                    if (data.getInt("myvote") != 1) {
                        value = 1;
                    }
                    updateVote(data, data.getString("ID"), String.valueOf(value), R.id.layoutLike);
                } else {
                    UIUtils.getLoginCredentials(this);
                }

            }
            break;
            case R.id.layoutDisLike: {
                if (UIUtils.getSharedPreferencesBoolean(this, "isLoggedIN")) {
                    AdapterAmaQuestionDetail.ViewHolder holder = (AdapterAmaQuestionDetail.ViewHolder) ((View) v.getParent().getParent()).getTag();
                    SafeJSONObject data = (SafeJSONObject) _mAdapter.getItem(holder.getAdapterPosition());
                    // Same toggle for dislike: 2 when myvote is not 2, otherwise 0.
                    int value = 0;
                    if (data.getInt("myvote") != 2) {
                        value = 2;
                    }
                    updateVote(data, data.getString("ID"), String.valueOf(value), R.id.layoutDisLike);
                } else {
                    UIUtils.getLoginCredentials(this);
                }

            }
            break;
        }
    }

    /**
     * Sends the vote as a string (0 clear, 1 up, 2 down) for the given answer ID, and on status 1
     * updates the row's counts locally. viewID tells which button was pressed, which matters only
     * when the vote is cleared.
     */
    private void updateVote(final SafeJSONObject data, String answerID, final String value, final int viewID) {
        Request request = new Request(this, "https://www.app-server.example/public/api/create_update_answer_vote.php");
        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("answerID", answerID);
        request.setParams("vote", value);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SafeJSONObject json = new SafeJSONObject(response);
                SafeJSONObject responseObj = json.getJSONObject("response");
                if (responseObj != null && responseObj.getInt("status") == 1) {
                    // The counts are read here and myvote is read in the cases below, all before
                    // myvote is overwritten, since cases 1 and 2 need the old vote.
                    int upvote = data.getInt("upvotes");
                    int downvote = data.getInt("downvotes");
                    int val = Integer.parseInt(value);

                    switch (val) {
                        // Clearing a vote removes one from the pressed button's count, never going
                        // below 0.
                        case 0:
                            if (viewID == R.id.layoutLike) {
                                if (upvote > 0) {
                                    upvote--;
                                } else {
                                    upvote = 0;
                                }
                            } else {
                                if (downvote > 0) {
                                    downvote--;
                                } else {
                                    downvote = 0;
                                }
                            }
                            break;
                        // Example: upvotes 5, downvotes 3 and myvote 2; a like gives upvotes 6 and
                        // downvotes 2.
                        case 1:
                            upvote++;
                            // Only a vote that replaces the other kind takes one off the other count.
                            if (data.getInt("myvote") == 2 && downvote > 0) {
                                downvote--;
                            }
                            break;
                        // Any value other than 0 or 1, in practice 2, counts a dislike and removes
                        // one upvote if the old vote was a like.
                        default:
                            downvote++;
                            if (data.getInt("myvote") == 1 && upvote > 0) {
                                upvote--;
                            }
                            break;
                    }
                    // The new counts and vote are written back as strings into the row object, and
                    // the array is passed to the adapter again to redraw.
                    data.putString("upvotes",String.valueOf(upvote));
                    data.putString("downvotes",String.valueOf(downvote));
                    data.putString("myvote",value);
                    _mAdapter.setItemsData(_mArray);
                }
            }

            @Override
            public void onRequestError(int statusCode, String error, Dialog dialog) {
                // On failure the dialog is closed and the row keeps its old counts.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void getQuestionDetail() {
        // A fresh array is built on every load; the adapter keeps showing the previous one until
        // setItemsData below.
        _mArray = new SafeJSONArray();
        Request request = new Request(this, "https://www.app-server.example/public/api/get_ama_question_detail.php");
        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("questionID", String.valueOf(questionID));

        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Logger.debug(">>>> response: "+response);
                SafeJSONObject json = new SafeJSONObject(response);
                Logger.debug(">>>> Json: "+json);
                SafeJSONObject responseObj = json.getJSONObject("response");
                Logger.debug(">>>> jSon2: "+responseObj);
                if (responseObj != null) {
                    Logger.debug(">>>> jSon2: != null");
                    int status = responseObj.getInt("status");
                    Logger.debug(">>>> status: "+status);
                    if (status == 1) {
                        question = responseObj.getJSONObject("question");
                        Logger.debug(">>>> question: "+question);
                        if (question != null) {
                            // The question becomes row 0 with view_type 0. Its "length" is set to
                            // 0 first and then to the number of answers, so a question without an
                            // answers array keeps 0.
                            question.putInt("view_type", 0);
                            question.putInt("length", 0);
                            _mArray.addJSONObject(question);
                            Logger.debug(">>>> mArray Before: "+_mArray);
                            SafeJSONArray answers = question.getJSONArray("answers");
                            Logger.debug(">>>> answer: "+answers);
                            int length = 0;
                            if (answers != null) {
                                length = answers.length();
                            }
                            question.putInt("length", length);
                            if (answers != null && answers.length() > 0) {
                                Logger.debug(">>>> answer: != null");

                                for (int i = 0; i < answers.length(); i++) {
                                    SafeJSONObject dataObj = answers.getJSONObject(i);
                                    // Each answer becomes a row after the question with view_type
                                    // 1, in the order the server sent.
                                    dataObj.putInt("view_type", 1);
                                    _mArray.addJSONObject(dataObj);
                                }
                                Logger.debug(">>>> isNavigate: "+isNavigate);
                                if (isNavigate) {
                                    scrollPosition = 0;
                                    if (_mArray != null && _mArray.length() > 0) {
                                        for (int j = 0; j < _mArray.length(); j ++) {
                                            // Index 0 is the question, so only answer rows are
                                            // matched against answerID. Example: answers with IDs
                                            // 7 and 9 and answerID 9 give rows [question, 7, 9]
                                            // and scrollPosition 2; with no match it stays 0.
                                            if (j > 0) {
                                                SafeJSONObject selectObj = _mArray.getJSONObject(j);
                                                if (selectObj.getInt("ID") == answerID) {
                                                    scrollPosition = j;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                Log.e(">>>>", "mArray: "+_mArray);
                // Runs even when the status is not 1 or no question came back; the adapter then
                // gets the empty array built at the start.
                _mAdapter.setItemsData(_mArray);
                // Posting queues the scroll behind the current work on the main thread, after the
                // adapter has been given the new array.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(scrollPosition);
                    }
                });
            }

            @Override
            public void onRequestError(int statusCode, String error, Dialog dialog) {
                if (dialog != null) {
                    // On error the dialog is closed and the list keeps its previous rows.
                    dialog.dismiss();
                }
            }
        });
    }

    private void setAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _mAdapter = new AdapterAmaQuestionDetail(this, this, _mArray);
        recyclerView.setAdapter(_mAdapter);
    }

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }

    @OnClick(R.id.txtCreateAnswer)
    void answerClick() {
        if (UIUtils.getSharedPreferencesBoolean(this, "isLoggedIN")) {
            Intent intent = new Intent(this, AmaNewAnswerActivity.class);
            intent.putExtra("ID",questionID);
            // question can be null when the response held no question object; the title extra is
            // then left out.
            if (question != null) {
                intent.putExtra("question", question.getString("title"));
            }
            startActivity(intent);
        } else {
            UIUtils.getLoginCredentials(this);
        }
    }
}
