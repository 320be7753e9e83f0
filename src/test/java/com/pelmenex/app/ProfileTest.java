/*
 * Tests UserDetailActivity and ActivitesScreen. Each seeds the Backend store with a user's
 * statuses, votes, likes, comments or quiz results. It then opens the screen and polls until the
 * feed's RecyclerView has the expected number of rows. Row text and order are read with rowText,
 * and each row tap is checked through the next started intent. Backend.failNext makes one named
 * request fail, so error dialogs and a dead message button can be checked; alerts counts the
 * SweetAlert dialogs of one type that are showing. Other tests cover messaging a blocked user,
 * deleting one's own account with its password, and reloading the activity screen.
 */
package com.pelmenex.app;

import static com.pelmenex.app.AccountSteps.alert;
import static com.pelmenex.app.AccountSteps.newUser;
import static com.pelmenex.app.AccountSteps.next;
import static com.pelmenex.app.AccountSteps.tapMenu;
import static com.pelmenex.app.AccountSteps.text;
import static com.pelmenex.app.AccountSteps.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** A user's profile with its activity and quiz statistics, messaging, deletion, and the activity screen (JOBS C7, C8, C14, C18). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void aProfileShowsItsHeaderActivityNewestFirstAndQuizStatisticsAndOpensARow() throws Exception {
        JSONObject owner = newUser();
        String id = owner.getString("id");
        JSONObject status = status(id);
        // The status, the vote and the like give three rows, shown newest first. The status,
        // inserted first, ends up in row 2, after the like and the vote.
        Backend.store().insert("poll_votes", new JSONObject().put("statusID", "2").put("userID", id).put("pollOptionID", "1"));
        Backend.store().insert("status_likes", new JSONObject().put("statusID", "1").put("userID", id));
        // The two results add up to 3+1 = 4 correct, 4+1 = 5 attempted and 5+5 = 10 questions.
        // That makes 5-4 = 1 incorrect and 10-5 = 5 not attempted, or 40%, 10% and 50% as
        // asserted.
        Backend.store().insert("quiz_results", new JSONObject().put("quizID", "1").put("userID", id)
                .put("correctAnswer", 3).put("attemtedQuestion", 4).put("totalQuestions", 5));
        Backend.store().insert("quiz_results", new JSONObject().put("quizID", "2").put("userID", id)
                .put("correctAnswer", 1).put("attemtedQuestion", 1).put("totalQuestions", 5));
        Session.logIn(Session.USER);

        UserDetailActivity profile = open(id);
        RecyclerView feed = profile.findViewById(R.id.recyclerView);
        // Rows arrive after the request, so the child count is polled before any row is read.
        Idle.until(() -> feed.getChildCount() == 3);
        assertEquals(owner.getString("username"), text(profile, R.id.txtTitle));
        assertEquals(owner.getString("full_name"), text(profile, R.id.txtFullName));
        assertEquals("correct (4/10) 40.00%", text(profile, R.id.txtCorrect));
        assertEquals("incorrect (1/10) 10.00%", text(profile, R.id.txtWrong));
        assertEquals("not attempted (5/10) 50.00%", text(profile, R.id.txtNotAttempted));
        assertEquals(50, ((ProgressBar) profile.findViewById(R.id.custom_progress_bar)).getSecondaryProgress());
        String[] acts = {"liked a status", "voted on a poll", "created a status"};
        for (int i = 0; i < acts.length; i++) {
            assertEquals(owner.getString("username") + " " + acts[i], rowText(feed, i, R.id.txtUserCommented));
        }
        assertEquals(status.getString("txtbody"), rowText(feed, 2, R.id.txtBody));
        // The message button is visible once the profile has loaded; a later test shows it does
        // nothing before that.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imgDM).getVisibility());

        // Tapping the status row opens StatusAndPollActivity with the status id in the "id" extra.
        feed.getChildAt(2).findViewById(R.id.layoutMain2).performClick();
        Intent opened = next(profile);
        assertEquals(StatusAndPollActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(status.getString("id"), opened.getStringExtra("id"));
    }

    @Test
    public void feedRowsOfPostsVersesAndQuestionsAreLikedAndOpenedFromTheProfile() throws Exception {
        String id = newUser().getString("id");
        // The post is written by user 1 but commented on by the new user. Together with the verse
        // comment and the question, that gives three rows: question, then verse, then post.
        JSONObject post = Backend.store().insert("posts", new JSONObject().put("userID", "1").put("parentID", "")
                .put("title", unique("Post ")).put("txtBody", "Patience").put("body", "<p>Patience</p>"));
        Backend.store().insert("post_comments", new JSONObject().put("postID", post.getString("id")).put("userID", id).put("comment", "Well said"));
        Backend.store().insert("verse_comments", new JSONObject().put("quranID", "quran-simple").put("surahID", "1")
                .put("verseID", "2").put("userID", id).put("comment", "Beautiful"));
        JSONObject question = Backend.store().insert("ama_questions", new JSONObject().put("userID", id)
                .put("title", unique("Why ")).put("body", "<p>Tell me</p>"));
        Session.logIn(Session.USER);
        UserDetailActivity profile = open(id);
        RecyclerView feed = profile.findViewById(R.id.recyclerView);
        Idle.until(() -> feed.getChildCount() == 3);
        assertEquals(question.getString("title"), rowText(feed, 0, R.id.txtTitle));
        assertEquals("Beautiful", rowText(feed, 1, R.id.txtCommentDetails));
        // The quranID "quran-simple" is shown as "Arabic : Simple".
        assertEquals("Arabic : Simple", rowText(feed, 1, R.id.txtCommentTitle));

        feed.getChildAt(1).findViewById(R.id.imgLike_itemHomeScreen).performClick();
        // The verse like is stored under the logged-in user's id "2" with the verse's surah and
        // verse ids.
        Idle.until(() -> Backend.store().count("verse_likes", l -> l.optString("userID").equals("2") && l.optString("surahID").equals("1")
                && l.optString("verseID").equals("2")) == 1);
        // The row can be bound again after the like, so the child count and the like number are
        // polled together.
        Idle.until(() -> feed.getChildCount() == 3 && rowText(feed, 1, R.id.txtNumOfLikes).equals("1"));
        feed.getChildAt(2).findViewById(R.id.imgLike_itemHomeScreen).performClick();
        Idle.until(() -> Backend.store().count("post_likes", l -> l.optString("postID").equals(post.optString("id"))
                && l.optString("userID").equals("2")) == 1);

        feed.getChildAt(0).findViewById(R.id.layoutMain2).performClick();
        Intent asked = next(profile);
        assertEquals(AmaQuestionDetailActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(question.getInt("id"), asked.getIntExtra("ID", 0));
        // The question row opens from layoutMain2, while the verse and post rows open from a tap
        // on the whole row.
        feed.getChildAt(1).performClick();
        Intent verse = next(profile);
        assertEquals(CommentLike.class.getName(), verse.getComponent().getClassName());
        assertEquals("2", verse.getStringExtra("verseID"));
        feed.getChildAt(2).performClick();
        Intent opened = next(profile);
        assertEquals(IslamicViewActivity.class.getName(), opened.getComponent().getClassName());
        // From the profile the post's ID sits in obj under a nested "post" object.
        // IslamPostsTest.open builds a flat obj instead.
        assertEquals(post.getInt("id"), new JSONObject(opened.getStringExtra("obj")).getJSONObject("post").getInt("ID"));
    }

    @Test
    public void aFailedLikeOfAPostOrVerseOnTheProfileClosesItsProgressAndSaysSo() throws Exception {
        String id = newUser().getString("id");
        JSONObject post = Backend.store().insert("posts", new JSONObject().put("userID", "1").put("parentID", "")
                .put("title", unique("Post ")).put("txtBody", "Hope").put("body", "<p>Hope</p>"));
        Backend.store().insert("post_comments", new JSONObject().put("postID", post.getString("id")).put("userID", id).put("comment", "So true"));
        Backend.store().insert("verse_comments", new JSONObject().put("quranID", "quran-simple").put("surahID", "1")
                .put("verseID", "3").put("userID", id).put("comment", "Moving"));
        Session.logIn(Session.USER);
        RecyclerView feed = open(id).findViewById(R.id.recyclerView);
        // Only the next add_post_like request fails. The error dialog must show and the progress
        // dialog must close, so both counts are checked.
        Backend.failNext("add_post_like");
        Views.row(feed, R.id.txtCommentDetails, "So true").findViewById(R.id.imgLike_itemHomeScreen).performClick();
        Idle.until(() -> alerts(SweetAlertDialog.ERROR_TYPE) == 1 && alerts(SweetAlertDialog.PROGRESS_TYPE) == 0);

        // The verse like fails through add_like. The count reaches 2 because the first error
        // dialog is still showing.
        Backend.failNext("add_like");
        Views.row(feed, R.id.txtCommentDetails, "Moving").findViewById(R.id.imgLike_itemHomeScreen).performClick();
        Idle.until(() -> alerts(SweetAlertDialog.ERROR_TYPE) == 2);
    }

    /** How many SweetAlert dialogs of this type are showing. */
    private static int alerts(int type) {
        // getShownDialogs also lists dialogs already dismissed, so isShowing filters them out, and
        // dialogs that are not SweetAlert are ignored.
        return (int) ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d instanceof SweetAlertDialog
                && ((SweetAlertDialog) d).getAlertType() == type).count();
    }

    @Test
    public void messagingABlockedUserUnblocksAndThenOpensTheChat() throws Exception {
        JSONObject other = newUser();
        Session.logIn(Session.USER);
        // The logged-in user, id "2", blocks the other user before the profile opens.
        Backend.store().insert("blocks", new JSONObject().put("blockerID", "2").put("blockeeID", other.getString("id")));
        UserDetailActivity profile = open(other.getString("id"));
        Idle.until(() -> text(profile, R.id.txtUserName).equals(other.optString("username")));

        profile.findViewById(R.id.imgDM).performClick();
        SweetAlertDialog ask = alert();
        assertEquals(profile.getString(R.string.unblock_alert), ask.getContentText());
        // Confirming the unblock removes the block and then opens the chat with the other user's
        // id and username.
        ask.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        Intent chat = next(profile);
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.getString("id"), chat.getStringExtra("id"));
        assertEquals(other.getString("username"), chat.getStringExtra("username"));
        assertEquals(0, Backend.store().count("blocks", b -> b.optString("blockeeID").equals(other.optString("id"))));
    }

    @Test
    public void theMessageButtonDoesNothingWhileTheProfileIsNotLoaded() throws Exception {
        JSONObject other = newUser();
        Session.logIn(Session.USER);
        // The profile's user_activity request fails, so the profile never loads.
        Backend.failNext("user_activity");
        UserDetailActivity profile = open(other.getString("id"));
        // alert() is called so the test goes on only once it has the SweetAlert from the failed
        // load. Then the tap on the message button must start nothing.
        alert();
        profile.findViewById(R.id.imgDM).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void deletingOnesAccountWithThePasswordRemovesItAndLogsOut() throws Exception {
        JSONObject me = newUser();
        Session.logIn(me.getString("email"));
        UserDetailActivity profile = open(me.getString("id"));
        Idle.until(() -> text(profile, R.id.txtUserName).equals(me.optString("username")));

        // imgCheck opens a menu, and tapMenu picks the delete entry by its label.
        profile.findViewById(R.id.imgCheck).performClick();
        tapMenu(profile.getString(R.string.delete_profile));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.txtComments)).setText("SECRET1");
        confirm.findViewById(R.id.btn_Submit).performClick();
        assertEquals(profile.getString(R.string.wrong_password), alert().getContentText());
        ((EditText) confirm.findViewById(R.id.txtComments)).setText("secret1");
        confirm.findViewById(R.id.btn_Submit).performClick();

        assertEquals(StatusAndPollActivity.class.getName(), next(profile).getComponent().getClassName());
        assertNull(Backend.store().find("users", me.getString("id")));
        // The default true means a missing isLoggedIN key would also fail, so logout must write
        // false.
        assertFalse(Session.prefs().getBoolean("isLoggedIN", true));
    }

    @Test
    public void theActivityScreenListsOnesActivityOpensARowAndReloads() throws Exception {
        JSONObject me = newUser();
        Session.logIn(me.getString("email"));
        JSONObject status = status(me.getString("id"));
        ActivitesScreen screen = Robolectric.buildActivity(ActivitesScreen.class).setup().get();
        RecyclerView feed = screen.findViewById(R.id.recyclerView);
        Idle.until(() -> feed.getChildCount() == 1);
        // On one's own activity screen, "You" replaces the username.
        assertEquals("You created a status", rowText(feed, 0, R.id.txtUserCommented));
        assertEquals(status.getString("txtbody"), rowText(feed, 0, R.id.txtBody));
        feed.getChildAt(0).findViewById(R.id.layoutMain2).performClick();
        Intent opened = next(screen);
        assertEquals(StatusAndPollActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(status.getString("id"), opened.getStringExtra("id"));

        Backend.store().insert("status_likes", new JSONObject().put("statusID", "1").put("userID", me.getString("id")));
        // The new like is newer than the status, so after requestData(true) it becomes row 0 of
        // two.
        screen.requestData(true);
        Idle.until(() -> feed.getChildCount() == 2);
        assertEquals("You liked a status", rowText(feed, 0, R.id.txtUserCommented));
    }

    private static JSONObject status(String userID) throws Exception {
        String text = unique("My status ");
        // status_type 1 with an empty expire_time matches the shape the editor stores for a plain
        // status.
        return Backend.store().insert("statuses", new JSONObject().put("userID", userID).put("body", "<p>" + text + "</p>")
                .put("txtbody", text).put("status_type", 1).put("expire_time", ""));
    }

    private static UserDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // getChildAt counts children on screen. It matches the adapter position only while the
        // rows are shown from the top with none scrolled away.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
