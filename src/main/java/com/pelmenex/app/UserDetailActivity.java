/*
 * Shows a user's profile: name, bio, avatar, the user's activity feed and a quiz score summary,
 * with header actions that differ for the signed-in user's own profile. onResume reads the user id
 * from the Intent, draws any cached reply from shared preferences at once, and then calls
 * getUserDetail. That method fetches fresh data, caches it under the same key and renders it
 * through setUserData. The loaded user object and the is_blocked_by_me flag stay in fields that
 * the direct-message path reads later, while the edit menu leads to profile editing, logout or
 * account deletion. Feed rows are opened by the static openFeedItem, which needs no instance of
 * this screen.
 */
package com.pelmenex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelmenex.app.adapters.HomeScreenAdapter;
import com.pelmenex.app.bottomsheet.BottomListMenu;
import com.pelmenex.app.bottomsheet.OnMenuItemTapped;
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

import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends ParentActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Empty until onResume replaces it with the "id" extra, which can be null; requests run only
     * when that value is non-empty.
     */
    String userID = "";
    @BindView(R.id.custom_progress_bar)
    ProgressBar progressBar;
    private HomeScreenAdapter _mAdapter;

    /**
     * Starts as an empty array so the adapter has data before the first reply; setUserData
     * replaces it with the reply's feed.
     */
    private SafeJSONArray _mArray = new SafeJSONArray();
    /**
     * Null until a reply with a "user" object is rendered; navigateToChatScreen opens no chat
     * while it is null.
     */
    private SafeJSONObject user;
    /**
     * Holds "1" when the signed-in user has blocked this profile; it is set from each successful
     * reply and reset to "0" after unblocking.
     */
    private String is_blocked_by_me = "";

    @Override
    protected void setViews() {

    }

    @Override
    protected void setValues() {
        UIUtils.addAdds(this, findViewById(R.id.adView));
        _mAdapter = new HomeScreenAdapter(this, this, _mArray);
        LinearLayoutManager mLayoutManager
                = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Turning nested scrolling off stops the list from running its own nested-scroll handling
        // inside a nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(_mAdapter);
    }

    @Override
    protected void setActions() {

    }

    @Override
    public void onClick(View v) {
        // Row taps delivered to this activity are resolved against this screen's adapter.
        openFeedItem(this, _mAdapter, v);
    }

    /** Opens the post, verse comments, status, question or answer of a tapped HomeScreenAdapter row (here and in ActivitesScreen). */
    static void openFeedItem(android.app.Activity activity, HomeScreenAdapter adapter, View v) {
        // Dispatches on the id of the tapped view: a layoutMain row keeps its ViewHolder in its
        // own tag, while for layoutMain2 the holder sits in the parent view's tag.
        switch (v.getId()) {
            case R.id.layoutMain:
                HomeScreenAdapter.ViewHolder holder = (HomeScreenAdapter.ViewHolder) v.getTag();
                SafeJSONObject object = adapter.getItem(holder.getAdapterPosition());
                if (object != null) {
                    int type = object.getInt("type");
                    // Types below 5 open IslamicViewActivity with the whole item serialized as
                    // JSON; other types react only when the item has a "verse" object.
                    if (type < 5) {
                        Intent i = new Intent(activity, IslamicViewActivity.class);
                        i.putExtra("obj", object.toString());
                        activity.startActivity(i);
                    } else {
                        if (object.has("verse")) {
                            SafeJSONObject verseObject = object.getJSONObject("verse");
                            if (verseObject != null) {
                                // Commenting on a verse needs a login; a guest is routed to
                                // UIUtils.getLoginCredentials and CommentLike is not opened.
                                if (UIUtils.getSharedPreferencesBoolean(activity,"isLoggedIN")) {
                                    Intent intent = new Intent(activity, CommentLike.class);
                                    intent.putExtra("quranID", verseObject.getString("quran_ID"));
                                    intent.putExtra("verseID", verseObject.getString("aya"));
                                    intent.putExtra("surahID", verseObject.getString("sura"));
                                    intent.putExtra("languageID", object.getString("quranID"));
                                    intent.putExtra("verse", verseObject.getString("verse"));
                                    intent.putExtra("postID", 0);
                                    intent.putExtra("indicator", "ayat");
                                    intent.putExtra("URL", "https://www.app-host.example/public/api/get_verse_info.php");
                                    activity.startActivity(intent);
                                } else {
                                    UIUtils.getLoginCredentials(activity);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.layoutMain2:
                View parentView = (View) v.getParent();
                HomeScreenAdapter.ViewHolder viewholder = (HomeScreenAdapter.ViewHolder) parentView.getTag();
                SafeJSONObject item = adapter.getItem(viewholder.getAdapterPosition());
                if (item != null) {
                    // Status rows open the status screen by id; every other row type here is
                    // treated as a question or an answer.
                    if (viewholder.getItemViewType() == HomeScreenAdapter.VIEW_TYPE_STATUS) {
                        Intent intent = new Intent(activity, StatusAndPollActivity.class);
                        intent.putExtra("id",item.getString("id"));
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, AmaQuestionDetailActivity.class);
                        boolean isNavigate = false;
                        int id = 0;
                        // Type 7 items are questions, so their own ID is used and isNavigate stays
                        // false. Any other type is an answer: its question's ID is used, the
                        // answer's own ID goes in as answerID, and isNavigate is true. If the
                        // answer lacks a question object, ID stays 0.
                        if (item.getInt("type") == 7) {
                            id = item.getInt("ID");
                        } else {
                            isNavigate = true;
                            SafeJSONObject question = item.getJSONObject("question");
                            if (question != null)
                                id = question.getInt("ID");
                            intent.putExtra("answerID", item.getInt("ID"));
                        }
                        Log.e("isNavigate", "isNavigate: " + isNavigate);
                        intent.putExtra("ID", id);
                        intent.putExtra("isNavigate", isNavigate);
                        activity.startActivity(intent);
                    }
                }

        }
    }

    public void getUserDetail(boolean showProgress) {
        // Comparing with the signed-in id chooses the header: on your own profile imgCheck shows
        // the edit icon and DM is hidden, while on anyone else's profile DM is shown and imgCheck
        // is hidden.
        if (userID.equalsIgnoreCase(GetUserData.getUserID(this))) {
            findViewById(R.id.imgCheck).setVisibility(View.VISIBLE);
            findViewById(R.id.imgDM).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.imgCheck)).setImageResource(R.drawable.edit_icon);
        } else {
            findViewById(R.id.imgCheck).setVisibility(View.GONE);
            findViewById(R.id.imgDM).setVisibility(View.VISIBLE);
        }
        Request request = new Request(this, "https://www.app-host.example/public/api/user_activity.php");
        request.setParams("userID", userID);
        request.setParams("myID", GetUserData.getUserID(this));
        request.setParams("api_version", "3.0");
        // showProgress is false when onResume has already drawn cached data, so a refresh does not
        // cover the screen with a dialog.
        request.showProgressDialog(showProgress);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog progress_dialog) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
                SafeJSONObject json = new SafeJSONObject(result);
                SafeJSONObject response = json.getJSONObject("response");
                // Only status 1 updates the cache, the screen and the block flag; any other reply
                // leaves the screen as it was.
                if (response != null && response.getInt("status") == 1) {
                    // The key joins the class name and userID, so each viewed profile gets its own
                    // cache entry, and onResume reads the same key back.
                    UIUtils.setSharedPreferencesString(UserDetailActivity.this,"UserDetailActivity" + userID, response.toString());
                    setUserData(response);
                    is_blocked_by_me = response.getString("is_blocked_by_me");
                }
            }

            @Override
            public void onRequestError(int errorCode, String status, Dialog progress_dialog) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
            }
        });
    }

    private void setUserData(SafeJSONObject object) {
        if (object != null) {
            if (object.has("user")) {
                user = object.getJSONObject("user");
                if (user != null) {
                    ((TextView) findViewById(R.id.txtTitle)).setText(user.getString("username"));
                    ((TextView) findViewById(R.id.txtUserName)).setText(user.getString("username"));
                    ((TextView) findViewById(R.id.txtFullName)).setText(user.getString("full_name"));
                    ((TextView) findViewById(R.id.txtBio)).setText(user.getString("bio"));
                    // The avatar loads only for a non-empty path, which is made absolute by
                    // URLS.getCompleteUrl and cropped round; the placeholder shows until the image
                    // arrives.
                    if (user.getString("profile_image") != null && user.getString("profile_image").length() > 0)
                        Picasso.with(UserDetailActivity.this).load(URLS.getCompleteUrl(user.getString("profile_image")))
                                .transform(new CircleTransform()).
                                placeholder(R.drawable.circular_image_green).into(((ImageView) findViewById(R.id.imgUser)));
                }
            }
            // The feed replaces the field and is handed to the adapter even when the object has no
            // "user" entry.
            _mArray = object.getJSONArray("feed");
            _mAdapter.setItemsData(_mArray);

            SafeJSONArray quiz = object.getJSONArray("quizes");
            // An absent or empty quiz list hides the quiz block; calculateProgress makes it
            // visible again.
            if (quiz != null && quiz.length() > 0) {
                calculateProgress(quiz);
            } else
                findViewById(R.id.layoutQuiz).setVisibility(View.GONE);
        }
    }

    private void calculateProgress(SafeJSONArray quiz) {
        Logger.debug("calculateProgress: true");
        findViewById(R.id.layoutQuiz).setVisibility(View.VISIBLE);
        int totalQuestion = 0;
        int correctAnswer = 0;
        int attemptedQuestion = 0;
        // Sums over all quizzes. Example: one quiz with correctAnswer 3, attemtedQuestion 5 and
        // totalQuestions 10 leaves correct 3, the second sum at 5 - 3 = 2, and total 10.
        for (int i = 0; i < quiz.length(); i++) {
            SafeJSONObject object = quiz.getJSONObject(i);
            if (object != null) {
                correctAnswer += object.getInt("correctAnswer");
                attemptedQuestion += object.getInt("attemtedQuestion") - object.getInt("correctAnswer");
                totalQuestion += object.getInt("totalQuestions");
            }
        }

        // attemptedQuestion held the incorrect answers; from here on it counts the questions not attempted
        int incorrectAnswerQuestion = attemptedQuestion;
        // With the example numbers, 10 - 3 - 2 = 5 questions are not attempted.
        attemptedQuestion = totalQuestion - correctAnswer - attemptedQuestion;
        double correctAnswerPercentage = 0.00;
        // A zero count keeps 0.00 without dividing. The example gives 3 * 100.0 / 10 = 30.00
        // correct, then 20.00 incorrect and 50.00 not attempted.
        if (correctAnswer == 0)
            correctAnswerPercentage = 0.00;
        else
            correctAnswerPercentage = (correctAnswer * 100.0) / totalQuestion;

        double incorrectAnswerPercentage = 0.00;
        if (incorrectAnswerQuestion == 0)
            incorrectAnswerPercentage = 0.00;
        else
            incorrectAnswerPercentage = (incorrectAnswerQuestion * 100.0) / totalQuestion;

        double attemptedQuestionPercentage = 0.00;
        // Only a positive count is divided; zero, or a negative count when correct plus wrong
        // exceeds the total, stays at 0.00.
        if (attemptedQuestion > 0)
            attemptedQuestionPercentage = (attemptedQuestion * 100.0) / totalQuestion;

        Logger.debug("calculateProgress: " + correctAnswer + " , " + totalQuestion + " , " + correctAnswerPercentage);
        // With the example this reads "correct (3/10) 30.00". The percent sign is appended after
        // format rather than placed inside the format string.
        String correct = String.format("correct (%d/%d) %.2f", correctAnswer, totalQuestion, correctAnswerPercentage);
        ((TextView) findViewById(R.id.txtCorrect)).setText(correct + "%");

        String incorrect = String.format("incorrect (%d/%d) %.2f", incorrectAnswerQuestion, totalQuestion, incorrectAnswerPercentage);
        ((TextView) findViewById(R.id.txtWrong)).setText(incorrect + "%");

        String notAttempted = String.format("not attempted (%d/%d) %.2f", attemptedQuestion, totalQuestion, attemptedQuestionPercentage);
        ((TextView) findViewById(R.id.txtNotAttempted)).setText(notAttempted + "%");

        // Primary progress is the correct share and secondary is correct plus incorrect, both cut
        // to int; the example sets 30 and 50.
        progressBar.setProgress((int) correctAnswerPercentage);
        progressBar.setSecondaryProgress((int) (correctAnswerPercentage + incorrectAnswerPercentage));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.acivity_user_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean progress = true;
        // Re-read on every resume, so coming back from editing or chat fetches the profile again.
        userID = getIntent().getStringExtra("id");
        if (userID != null && userID.length() > 0) {
            String saved = UIUtils.getSharedPreferencesString(this,"UserDetailActivity" + userID);
            // Cached data is drawn immediately and the progress dialog is turned off; the network
            // reply then redraws over it.
            if (saved != null && saved.length() > 0) {
                SafeJSONObject object = new SafeJSONObject(saved);
                progress = false;
                setUserData(object);
            }

            getUserDetail(progress);
        }
    }

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }

    @OnClick(R.id.imgCheck)
    void editClick() {
        // The four labels come from string resources, and the callback matches the tapped name
        // against the same resources ignoring case. Cancel matches no branch, so choosing it
        // triggers nothing here.
        List<String> menuItemList = new ArrayList<>();
        menuItemList.add(getString(R.string.edit_profile));
        menuItemList.add(getString(R.string.delete_profile));
        menuItemList.add(getString(R.string.log_out));
        menuItemList.add(getString(R.string.cancel));
        new BottomListMenu(UserDetailActivity.this, menuItemList, new OnMenuItemTapped() {
            @Override
            public void onClickMenuItem(String name) {
                if (name.equalsIgnoreCase(getString(R.string.log_out))) {
                    logoutRequest();
                } else if (name.equalsIgnoreCase(getString(R.string.edit_profile))) {
                    startActivity(new Intent(UserDetailActivity.this, EditProfileActivity.class));
                } else if (name.equalsIgnoreCase(getString(R.string.delete_profile))) {
                    showDeleteProfileDialog();
                }
            }
        }).show();
    }

    private void logoutRequest() {
        Request request = new Request(UserDetailActivity.this, "https://www.app-host.example/public/api/remove_token.php");
        request.setParams("userID", GetUserData.getUserID(UserDetailActivity.this));
        // Sends the signed-in user id together with the value stored under "tokenID".
        request.setParams("token", UIUtils.getSharedPreferencesString(UserDetailActivity.this,"tokenID"));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog progress_dialog) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
                SafeJSONObject json = new SafeJSONObject(result);
                SafeJSONObject response = json.getJSONObject("response");
                // Local sign-in state is cleared only after status 1; any other reply, or a
                // request error, leaves the user signed in.
                if (response != null && response.getInt("status") == 1) {
                    UIUtils.setSharedPreferencesBoolean(UserDetailActivity.this,"facebooklogin", false);
                    UIUtils.setSharedPreferencesString(UserDetailActivity.this,"user", "");
                    UIUtils.setSharedPreferencesBoolean(UserDetailActivity.this,"isLoggedIN", false);
                    Intent intent = new Intent(UserDetailActivity.this, StatusAndPollActivity.class);
                    // The new-task flags together with finishAffinity close this screen and the
                    // activities below it in the task, so StatusAndPollActivity is what remains.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ActivityCompat.finishAffinity(UserDetailActivity.this);
                }
            }

            @Override
            public void onRequestError(int errorCode, String status, Dialog progress_dialog) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
            }
        });
    }

    private void showDeleteProfileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserDetailActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_delete_profile, null);
        builder.setView(view);
        final Dialog finalDialog = builder.create();
        // Neither Back nor a tap outside closes the dialog; only Cancel or a confirmation that
        // passes the checks dismisses it.
        finalDialog.setCancelable(false);
        finalDialog.setCanceledOnTouchOutside(false);
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finalDialog.show();
        final EditText txtComments = view.findViewById(R.id.txtComments);
        // Facebook-login users confirm by typing yes, so the field switches to plain text input;
        // other users must type their password.
        if (UIUtils.getSharedPreferencesBoolean(this,"facebooklogin")) {
            txtComments.setHint(getString(R.string.enter_yes_to_confirm));
            txtComments.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            txtComments.setHint(getString(R.string.enter_password));
        }
        view.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_Submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows the wrong-password alert. On any failed
                // check the dialog stays open, so the user can try again.
                if (txtComments.getText().toString().trim().length() > 0) {
                    if (UIUtils.getSharedPreferencesBoolean(UserDetailActivity.this,"facebooklogin")) {
                        // Accepts yes in any letter case, but this comparison does not trim, so "
                        // yes" is rejected.
                        if (!txtComments.getText().toString().toLowerCase().equalsIgnoreCase("yes")) {
                            UIUtils.showErroAlertDialog(UserDetailActivity.this, getString(R.string.wrong_password));
                            return;
                        }
                    } else if (!txtComments.getText().toString().equals(GetUserData.getUserPassword(UserDetailActivity.this))) {
                        UIUtils.showErroAlertDialog(UserDetailActivity.this, getString(R.string.wrong_password));
                        return;
                    }
                    // The dialog is closed before the delete request starts.
                    finalDialog.dismiss();
                    deleteProfile();
                } else
                    UIUtils.showErroAlertDialog(UserDetailActivity.this, getString(R.string.wrong_password));
            }
        });
    }

    private void deleteProfile() {
        Request request = new Request(UserDetailActivity.this, "https://www.app-host.example/public/api/delete_account.php");
        request.setParams("email", GetUserData.getUserEmail(UserDetailActivity.this));
        // The account is identified by email plus either the Facebook id or the stored password,
        // depending on how the user signed in.
        if (UIUtils.getSharedPreferencesBoolean(UserDetailActivity.this,"facebooklogin")) {
            request.setParams("fbID", GetUserData.getUserFBID(UserDetailActivity.this));
        } else {
            request.setParams("password", GetUserData.getUserPassword(UserDetailActivity.this));
        }
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog progress_dialog) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
                SafeJSONObject json = new SafeJSONObject(result);
                SafeJSONObject response = json.getJSONObject("response");
                // On status 1 the same sign-out steps as in logoutRequest run; otherwise nothing
                // changes.
                if (response != null && response.getInt("status") == 1) {
                    UIUtils.setSharedPreferencesBoolean(UserDetailActivity.this,"facebooklogin", false);
                    UIUtils.setSharedPreferencesString(UserDetailActivity.this,"user", "");
                    UIUtils.setSharedPreferencesBoolean(UserDetailActivity.this,"isLoggedIN", false);
                    Intent intent = new Intent(UserDetailActivity.this, StatusAndPollActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ActivityCompat.finishAffinity(UserDetailActivity.this);
                }
            }

            @Override
            public void onRequestError(int errorCode, String status, Dialog progress_dialog) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.imgDM)
    void dmClick() {
        // Replacing null with "" stops navigateToChatScreen's equalsIgnoreCase call from throwing
        // on a null field.
        if (is_blocked_by_me == null)
            is_blocked_by_me = "";
        navigateToChatScreen();
    }

    private void showUnBlockPopup(){
        UIUtils.showSweetContentDialog(mContext, getString(R.string.unblock_alert),
                getString(R.string.yes),
                getString(R.string.no),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Yes closes the alert and then sends the unblock request.
                        sweetAlertDialog.dismiss();
                        unBlockUser();
                    }
                });
    }
    private void unBlockUser() {
        Request request = new Request(this, "https://www.app-host.example/public/api/unblock_chat_user.php");
        // The signed-in user is sent as the blocker and the viewed profile as the blockee.
        request.setParams("blockerID", GetUserData.getUserID(this));
        request.setParams("blockeeID", userID);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog progress_dialog) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
                SafeJSONObject json = new SafeJSONObject(result);
                SafeJSONObject response = json.getJSONObject("response");
                if (response != null && response.getInt("status") == 1) {
                    // Clearing the flag before navigating again sends navigateToChatScreen
                    // straight to the chat instead of showing the unblock prompt once more.
                    is_blocked_by_me = "0";
                    navigateToChatScreen();
                }
            }

            @Override
            public void onRequestError(int errorCode, String status, Dialog progress_dialog) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
            }
        });
    }

    private void navigateToChatScreen() {
        // Guests are sent to the login flow. Signed-in users get the unblock prompt when the flag
        // is "1"; otherwise the chat opens, but only once a user object has loaded.
        if (UIUtils.getSharedPreferencesBoolean(mContext,"isLoggedIN")) {
            if (is_blocked_by_me.equalsIgnoreCase("1")) {
                showUnBlockPopup();
            } else if (user != null) {
                Intent i = new Intent(mContext, PrivateChatActivity.class);
                // Chat extras come from the loaded user object, including its own "userID" field
                // rather than this screen's userID.
                i.putExtra("id", user.getString("userID"));
                i.putExtra("full_name", user.getString("full_name"));
                i.putExtra("username", user.getString("username"));
                i.putExtra("profile_image", user.getString("profile_image"));
                startActivity(i);
            }
        }else {
            UIUtils.getLoginCredentials(mContext);
        }
    }
}
