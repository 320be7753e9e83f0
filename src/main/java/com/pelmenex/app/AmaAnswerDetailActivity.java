/*
 * Shows one question and one of its answers, each passed in as a JSON string intent extra, and
 * lets a logged-in user vote on the answer. setValues configures both web views, parses the extras
 * into the question and answer fields, then renders question title, HTML body, asker line and
 * avatar, and answer body, vote counts, author, date and the user's current vote. A like or
 * dislike tap posts a vote; when the server reports status 1, the question is fetched again, the
 * answer with the same ID is taken from its answers list, and only the answer views are redrawn.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmaAnswerDetailActivity extends ParentActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.webViewAnswer)
    WebView webViewAnswer;

    /**
     * Both start as empty objects so rendering and vote taps have something to read when an extra
     * is missing; they are replaced by parsed extras and later by fresh server data.
     */
    private SafeJSONObject question = new SafeJSONObject();
    private SafeJSONObject answer = new SafeJSONObject();

    @Override
    protected void setValues() {
        setWebViewsValues(webView);
        setWebViewsValues(webViewAnswer);

        // INVISIBLE rather than GONE hides the check icon while keeping its space in the header
        // layout.
        findViewById(R.id.imgCheck).setVisibility(View.INVISIBLE);

        String questionString = getIntent().getStringExtra("question");
        String answerString = getIntent().getStringExtra("answer");

        // A missing or empty extra leaves the empty default object in place instead of parsing.
        if (questionString != null && questionString.length() > 0) {
            question = new SafeJSONObject(questionString);
        }
        if (answerString != null && answerString.length() > 0) {
            answer = new SafeJSONObject(answerString);
        }
        // The two renderers write to separate views, so either can be rerun alone, as
        // getQuestionDetail does for the answer.
        setQuestionData();
        setAnswerData();

    }

    /**
     * The parameter shadows the webView field, so each call configures only the view passed in.
     */
    private void setWebViewsValues(WebView webView){
        webView.setWebChromeClient(new WebChromeClient());
        // With JavaScript off, scripts inside the server-supplied bodies are not executed; only
        // the markup is rendered.
        webView.getSettings().setJavaScriptEnabled(false);
        // SINGLE_COLUMN lays the content out to fit the view's width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.requestFocus();
    }
    private void setQuestionData() {
        if (question != null) {
            getTextView(R.id.txtTitleQuestion).setText(question.getString("title"));
            String content = question.getString("body");
            // Prefix "http://" to link targets that have no scheme and are not anchors
            Pattern pattern = Pattern.compile("((?<=(<a href=\"))(?![a-zA-Z][a-zA-Z0-9+-]*:|#))");
            Matcher matcher = pattern.matcher(content);
            content = matcher.replaceAll("http://");
            // No base URL is given, so links in the body resolve only when absolute, which the
            // prefix step arranges for scheme-less hrefs.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            // Without a question_creator object the name line, avatar and avatar click are all
            // skipped; title and body are already shown.
            final SafeJSONObject user = question.getJSONObject("question_creator");
            if (user != null) {
                String userName = user.getString("username");
                String created = question.getString("created");
                String dateToShow = "";

                // The date stays empty when created is missing or does not match yyyy-MM-dd
                // HH:mm:ss; the exceptions are only printed.
                if (created != null && created.length() > 0) {
                    try {
                        SimpleDateFormat simpleDateFormat =
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        // Parsing is fixed to English, but this output format uses the device's
                        // default locale, so the month abbreviation follows the system language;
                        // the time of day is dropped.
                        SimpleDateFormat convertedDate = new SimpleDateFormat("dd MMM yyyy");
                        dateToShow = convertedDate.format(simpleDateFormat.parse(created));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // With no parsable date the line ends with the separator and nothing after it.
                getTextView(R.id.txtName).setText(userName + " " + getString(R.string.asked) + " . " + dateToShow);

                String profileImage = user.getString("profile_image");
                if (profileImage != null && profileImage.length() > 0)
                    Picasso.with(this).load(URLS.getCompleteUrl(profileImage))
                            .transform(new CircleTransform()).into(getImageView(R.id.imageView));

                // The listener is set whether or not an avatar was loaded, and reads userID from
                // the creator object only when tapped.
                findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIUtils.navigateToUserDetail(mContext, user.getString("userID"));
                    }
                });
            }
        }

    }

    /**
     * Also rerun from getQuestionDetail after a vote, so every view it touches, including both
     * vote icons, is set fresh on each call.
     */
    private void setAnswerData() {
        if (answer != null) {
            String content = answer.getString("body");
            // Prefix "http://" to link targets that have no scheme and are not anchors
            Pattern pattern = Pattern.compile("((?<=(<a href=\"))(?![a-zA-Z][a-zA-Z0-9+-]*:|#))");
            Matcher matcher = pattern.matcher(content);
            content = matcher.replaceAll("http://");
            webViewAnswer.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            // Counts are shown as the strings the server sent, not recalculated locally after a
            // vote.
            getTextView(R.id.txtLikeCount).setText(answer.getString("upvotes"));
            getTextView(R.id.txtDisLikeCount).setText(answer.getString("downvotes"));
            final SafeJSONObject user = this.answer.getJSONObject("user");
            if (user != null) {
                getTextView(R.id.txtUserName).setText(user.getString("username"));
                String profileImage = user.getString("profile_image");
                if (profileImage != null && profileImage.length() > 0) {
                    Picasso.with(this).load(URLS.getCompleteUrl(profileImage))
                            .transform(new CircleTransform()).into(getImageView(R.id.imgUser));
                }
                getImageView(R.id.imgUser).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIUtils.navigateToUserDetail(mContext, user.getString("userID"));
                    }
                });
            }

            // Same conversion as the question's date, shown alone in txtDate.
            String created = answer.getString("created");
            String dateToShow = "";
            if (created != null && created.length() > 0) {
                try {
                    SimpleDateFormat simpleDateFormat =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    SimpleDateFormat convertedDate = new SimpleDateFormat("dd MMM yyyy");
                    dateToShow = convertedDate.format(simpleDateFormat.parse(created));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            getTextView(R.id.txtDate).setText(dateToShow);
            // myvote 1 is an up vote, 2 a down vote, and any other value, such as 0, means no
            // vote; each branch sets both icons so a changed vote clears the old highlight.
            int myVote = answer.getInt("myvote");
            if (myVote == 1) {
                getImageView(R.id.imgLike).setImageResource(R.drawable.vote_up_selected);
                getImageView(R.id.imgDisLike).setImageResource(R.drawable.vote_down_unselected);
            } else if (myVote == 2) {
                getImageView(R.id.imgLike).setImageResource(R.drawable.vote_up_unselected);
                getImageView(R.id.imgDisLike).setImageResource(R.drawable.vote_down_selected);
            } else {
                getImageView(R.id.imgLike).setImageResource(R.drawable.vote_up_unselected);
                getImageView(R.id.imgDisLike).setImageResource(R.drawable.vote_down_unselected);
            }
        }
    }

    @Override
    protected void setActions() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ama_answer_detail;
    }

    @Override
    public void onClick(View view) {

    }

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();

    }

    /**
     * Logged-out users are sent to UIUtils.getLoginCredentials instead of voting.
     */
    @OnClick(R.id.layoutDisLike)
    void disLikeClick() {
        if (UIUtils.getSharedPreferencesBoolean(this, "isLoggedIN")) {
            int voteValue = 2;
            // Tapping dislike when the current vote is already 2 sends 0, which withdraws it; from
            // 0 or 1 it sends 2.
            if (this.answer.getInt("myvote") == 2)
                voteValue = 0;
            updateVote(answer.getString("ID"), String.valueOf(voteValue));
        } else {
            UIUtils.getLoginCredentials(this);
        }

    }

    @OnClick(R.id.layoutLike)
    void likeClick() {
        if (UIUtils.getSharedPreferencesBoolean(this, "isLoggedIN")) {
            // Mirrors disLikeClick with value 1: a current vote of 1 sends 0, anything else sends
            // 1.
            int voteValue = 1;
            if (this.answer != null) {
                if (this.answer.getInt("myvote") == 1)
                    voteValue = 0;
                updateVote(this.answer.getString("ID"), String.valueOf(voteValue));
            }

        } else {
            UIUtils.getLoginCredentials(this);
        }
    }

    /**
     * Posts userID, answerID and vote; the screen changes only after the refetch that follows a
     * successful response.
     */
    private void updateVote(String answerID, String voteValue) {
        Request request = new Request(this, "https://www.app-backend.example/public/api/create_update_answer_vote.php");
        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("answerID", answerID);
        request.setParams("vote", voteValue);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog progressbar) {
                if (progressbar != null)
                    progressbar.dismiss();
                // When the response object is absent or its status is not 1, nothing is refreshed.
                SafeJSONObject responseObj = new SafeJSONObject(response).getJSONObject("response");
                if (responseObj != null) {
                    int status = responseObj.getInt("status");
                    if (status == 1) {
                        getQuestionDetail();
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String response, Dialog progressbar) {
                // Errors only dismiss the dialog; the vote icons keep their previous state.
                if (progressbar != null)
                    progressbar.dismiss();
            }
        });
    }

    /**
     * Refetches the whole question, since the vote callback only checks status and takes no answer
     * data from its own response.
     */
    private void getQuestionDetail() {
        Request request = new Request(this, "https://www.app-backend.example/public/api/get_ama_question_detail.php");
        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("questionID", String.valueOf(question.getString("ID")));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog progressbar) {
                if (progressbar != null)
                    progressbar.dismiss();
                Logger.debug("response: " + response);
                SafeJSONObject responseObj = new SafeJSONObject(response).getJSONObject("response");
                if (responseObj != null) {
                    int status = responseObj.getInt("status");
                    if (status == 1) {
                        // question is replaced by the server copy, but setQuestionData is not
                        // rerun, so the question views keep their earlier content.
                        question = responseObj.getJSONObject("question");
                        if (question != null) {
                            SafeJSONArray answers = question.getJSONArray("answers");
                            if (answers != null && answers.length() > 0) {
                                for (int i = 0; i < answers.length(); i++) {
                                    SafeJSONObject answerObj = answers.getJSONObject(i);
                                    // IDs are compared case-insensitively; the first match
                                    // replaces answer and triggers a redraw, and if none matches,
                                    // answer and its views stay as they were.
                                    if (answerObj.getString("ID").equalsIgnoreCase(answer.getString("ID"))) {
                                        answer = answerObj;
                                        setAnswerData();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String response, Dialog progressbar) {
                if (progressbar != null)
                    progressbar.dismiss();
            }
        });
    }

}
