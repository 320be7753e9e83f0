/*
 * Tests the question-and-answer screens against the Backend store. Rows are seeded straight into
 * the store with question(), answer() and vote(). The list, question detail, answer detail and the
 * two editors are then built with Robolectric and read through the Views helpers. Seeded titles
 * carry System.nanoTime() so row() can pick them out among other rows in the store. Voting is
 * checked on both the question screen and the full answer screen through voteUpDownAndBack, which
 * compares the shown counts with the stored votes after each tap. Editors are sent with imgCheck
 * and acknowledged with confirmSuccess(), or closed with cancel().
 */
package com.pelmenex.app;

import static com.pelmenex.app.Views.row;
import static com.pelmenex.app.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.adapters.AdapterAmaQuestion;
import com.pelmenex.app.models.SafeJSONObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AmaTest {

    /**
     * Date suffix after an asker's name: a space, two digits, a three-letter word and a four-digit
     * year.
     */
    private static final String DATE = " \\d\\d \\w{3} \\d{4}";

    @Test
    public void questionListShowsEachQuestionWithAskerAndAnswerCountAndOpensIt() throws Exception {
        // The question is seeded by user 2 and answered once by user 1. Its row must show the
        // asker line and 'Answers :1', and a tap on layoutMain must start the question detail with
        // this ID.
        String title = "Browse " + System.nanoTime();
        int id = question("2", title);
        answer(id, "1", "<p>One</p>");
        AmaQuestionActivity list = Robolectric.buildActivity(AmaQuestionActivity.class).setup().get();
        View row = row(list.findViewById(R.id.recyclerView), R.id.txtTitle, title);
        assertTrue(text(row, R.id.txtDetail).matches("amina asked \\." + DATE));
        assertEquals("Answers :1", text(row, R.id.txtAnswer));
        row.findViewById(R.id.layoutMain).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AmaQuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("ID", 0));
    }

    @Test
    public void questionListShowsItsCachedCopyBeforeTheServerAnswers() {
        // A cached JSON array saved under the 'AmaQuestionActivity' preference key, holding one
        // question.
        Session.prefs().edit().putString("AmaQuestionActivity",
                "[{\"ID\":1,\"title\":\"Cached question\",\"answer_count\":0}]").commit();
        ActivityController<AmaQuestionActivity> screen = Robolectric.buildActivity(AmaQuestionActivity.class).create().start();
        AdapterAmaQuestion adapter = (AdapterAmaQuestion) ((RecyclerView) screen.get().findViewById(R.id.recyclerView)).getAdapter();
        List<String> shown = new ArrayList<>();
        // The observer is registered after start and before resume, so it records the first item's
        // title from the first data change onward. The first recorded title must be the cached
        // one.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                SafeJSONObject first = adapter.getItem(0);
                shown.add(first == null ? "" : first.getString("title"));
            }
        });
        screen.resume();
        assertEquals("Cached question", shown.get(0));
    }

    @Test
    public void askingAQuestionStoresItAndListsIt() throws Exception {
        Session.logIn(Session.USER);
        ActivityController<AmaQuestionActivity> list = Robolectric.buildActivity(AmaQuestionActivity.class).setup();
        list.get().findViewById(R.id.txtAdd).performClick();
        AmaNewQuestionActivity editor = open(shadowOf(list.get()).getNextStartedActivity(), AmaNewQuestionActivity.class);
        String title = "Asked " + System.nanoTime();
        ((TextView) editor.findViewById(R.id.etTitile)).setText(title);
        // The counter shows how many of the 100 allowed characters are left for the title.
        assertEquals(String.valueOf(100 - title.length()), text(editor.getWindow().getDecorView(), R.id.txtTotal));
        Views.editorTyped(editor.findViewById(R.id.editor), "<b>Why</b> so?");
        editor.findViewById(R.id.imgCheck).performClick();
        confirmSuccess();
        assertTrue(editor.isFinishing());
        // The stored question belongs to user 2, keeps the body's markup in 'body' and has the
        // tags stripped in 'txtBody'.
        JSONObject stored = Backend.store().first("ama_questions", q -> q.optString("title").equals(title));
        assertEquals("2", stored.getString("userID"));
        assertEquals("<b>Why</b> so?", stored.getString("body"));
        assertEquals("Why so?", stored.getString("txtBody"));
        // A pause and resume of the list must bring the new title into its rows.
        list.pause().resume();
        row(list.get().findViewById(R.id.recyclerView), R.id.txtTitle, title);
    }

    @Test
    public void questionWithoutTitleIsRefusedAndTheXDiscardsIt() throws Exception {
        Session.logIn(Session.USER);
        AmaNewQuestionActivity editor = Robolectric.buildActivity(AmaNewQuestionActivity.class).setup().get();
        // Store count taken before the attempt, so the test can show that neither the refusal nor
        // the discard adds a question.
        int before = Backend.store().count("ama_questions", q -> true);
        Views.editorTyped(editor.findViewById(R.id.editor), "<p>Only a body</p>");
        editor.findViewById(R.id.imgCheck).performClick();
        assertEquals("Title can't be empty", Views.sweet().getContentText());
        assertFalse(editor.isFinishing());
        cancel(editor);
        assertEquals(before, Backend.store().count("ama_questions", q -> true));
    }

    @Test
    public void questionScreenShowsTheQuestionWithItsAnswersCountsAndOwnVote() throws Exception {
        Session.logIn(Session.USER);
        String title = "Detail " + System.nanoTime();
        int id = question("2", title);
        int first = answer(id, "1", "<p>See <a href=\"https://docs.example/a\">docs</a> and <a href=\"www.site.example\">site</a></p>");
        answer(id, "2", "<p>Second answer</p>");
        vote(first, "2", 1);
        vote(first, "1", 1);
        AmaQuestionDetailActivity detail = detail(id);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        View header = row(list, R.id.txtTitleQuestion, title);
        assertTrue(text(header, R.id.txtName).matches("amina asked \\." + DATE));
        // The header's answer count reads '2 Answers' for the two seeded answers.
        assertEquals("2 Answers", text(header, R.id.txtAnswer));
        assertTrue(html(header).contains("Details of " + title));
        View answer = row(list, R.id.txtUserName, "admin");
        assertEquals("2", text(answer, R.id.txtLikeCount));
        assertEquals("0", text(answer, R.id.txtDisLikeCount));
        assertEquals(R.drawable.vote_up_selected, icon(answer, R.id.imgLike));
        assertEquals(R.drawable.vote_down_unselected, icon(answer, R.id.imgDisLike));
        assertTrue(html(answer).contains("href=\"https://docs.example/a\""));
        assertTrue(html(answer).contains("href=\"http://www.site.example\""));
        assertEquals(R.drawable.vote_up_unselected, icon(row(list, R.id.txtUserName, "amina"), R.id.imgLike));
    }

    @Test
    public void votingOnTheQuestionScreenCountsUpThenDownThenTakenBack() throws Exception {
        Session.logIn(Session.USER);
        int id = question("1", "Vote here " + System.nanoTime());
        int answer = answer(id, "1", "<p>Vote on me</p>");
        // One down vote (value 2) from user 1 is seeded before the screen opens. This is the other
        // user's vote that voteUpDownAndBack starts from.
        vote(answer, "1", 2);
        RecyclerView list = detail(id).findViewById(R.id.recyclerView);
        row(list, R.id.txtUserName, "admin");
        voteUpDownAndBack(answer, () -> row(list, R.id.txtUserName, "admin"));
    }

    @Test
    public void votingWhileLoggedOutShowsTheLoginPrompt() throws Exception {
        int id = question("1", "Logged out " + System.nanoTime());
        answer(id, "1", "<p>No votes</p>");
        View row = row(detail(id).findViewById(R.id.recyclerView), R.id.txtUserName, "admin");
        // Without a session, tapping the like area shows the login prompt.
        row.findViewById(R.id.layoutLike).performClick();
        assertEquals("Please login first", Views.sweet().getContentText());
    }

    @Test
    public void answerOpensInFullFromItsQuestion() throws Exception {
        Session.logIn(Session.USER);
        String title = "Full answer " + System.nanoTime();
        int id = question("2", title);
        // The same mailto and anchor links go into both the question body and the answer. Each of
        // the full screen's two web views must hold them unchanged, with JavaScript turned off.
        String links = "<a href=\"mailto:imam@masjid.example\">ask</a> <a href=\"#notes\">notes</a>";
        Backend.store().find("ama_questions", id).put("body", "<p>See " + links + "</p>");
        answer(id, "1", "<p>Read <a href=\"https://docs.example/b\">this</a> " + links + "</p>");
        AmaQuestionDetailActivity detail = detail(id);
        // imgArrowDown on an answer row starts the full answer screen, and open() builds it from
        // the started intent.
        row(detail.findViewById(R.id.recyclerView), R.id.txtUserName, "admin").findViewById(R.id.imgArrowDown).performClick();
        AmaAnswerDetailActivity full = open(shadowOf(detail).getNextStartedActivity(), AmaAnswerDetailActivity.class);
        View screen = full.getWindow().getDecorView();
        assertEquals(title, text(screen, R.id.txtTitleQuestion));
        assertTrue(text(screen, R.id.txtName).matches("amina asked \\." + DATE));
        assertEquals("admin", text(screen, R.id.txtUserName));
        assertEquals("0", text(screen, R.id.txtLikeCount));
        assertTrue(Views.html(full.findViewById(R.id.webViewAnswer)).contains("href=\"https://docs.example/b\""));
        for (int web : new int[] {R.id.webView, R.id.webViewAnswer}) {
            assertTrue(Views.html(full.findViewById(web)).contains(links));
            assertFalse(((WebView) full.findViewById(web)).getSettings().getJavaScriptEnabled());
        }
    }

    @Test
    public void votingOnTheAnswerScreenCountsUpThenDownThenTakenBack() throws Exception {
        Session.logIn(Session.USER);
        int id = question("1", "Vote in full " + System.nanoTime());
        int answer = answer(id, "1", "<p>Vote on me in full</p>");
        vote(answer, "1", 2);
        AmaQuestionDetailActivity detail = detail(id);
        row(detail.findViewById(R.id.recyclerView), R.id.txtUserName, "admin").findViewById(R.id.imgArrowDown).performClick();
        AmaAnswerDetailActivity full = open(shadowOf(detail).getNextStartedActivity(), AmaAnswerDetailActivity.class);
        // On the full screen the counts are read from the whole window, which shows this one
        // answer.
        voteUpDownAndBack(answer, () -> full.getWindow().getDecorView());
    }

    @Test
    public void writingAnAnswerStoresItAndShowsItUnderItsQuestion() throws Exception {
        Session.logIn(Session.USER);
        String title = "Answer me " + System.nanoTime();
        int id = question("1", title);
        // The controller is kept so the detail screen can later be paused and resumed.
        ActivityController<AmaQuestionDetailActivity> detail = Robolectric.buildActivity(AmaQuestionDetailActivity.class,
                new Intent().putExtra("ID", id)).setup();
        row(detail.get().findViewById(R.id.recyclerView), R.id.txtTitleQuestion, title);
        detail.get().findViewById(R.id.txtCreateAnswer).performClick();
        AmaNewAnswerActivity editor = open(shadowOf(detail.get()).getNextStartedActivity(), AmaNewAnswerActivity.class);
        View screen = editor.getWindow().getDecorView();
        // The answer editor shows the question title in a disabled title field, and its header
        // reads 'New Answer'.
        assertEquals(title, text(screen, R.id.etTitile));
        assertFalse(screen.findViewById(R.id.etTitile).isEnabled());
        assertEquals("New Answer", text(screen, R.id.txtTitle));
        Views.editorTyped(editor.findViewById(R.id.editor), "<p>Because <i>so</i>.</p>");
        editor.findViewById(R.id.imgCheck).performClick();
        confirmSuccess();
        assertTrue(editor.isFinishing());
        // The stored answer is found by its string questionID and must belong to user 2, with the
        // body's markup kept.
        JSONObject stored = Backend.store().first("ama_answers", a -> a.optString("questionID").equals(String.valueOf(id)));
        assertEquals("2", stored.getString("userID"));
        assertEquals("<p>Because <i>so</i>.</p>", stored.getString("body"));
        // After pause and resume, user 2's answer must appear with its markup, and the header
        // count must read '1 Answers'.
        detail.pause().resume();
        RecyclerView list = detail.get().findViewById(R.id.recyclerView);
        assertTrue(html(row(list, R.id.txtUserName, "amina")).contains("Because <i>so</i>."));
        assertEquals("1 Answers", text(row(list, R.id.txtTitleQuestion, title), R.id.txtAnswer));
    }

    @Test
    public void emptyAnswerIsRefusedAndTheXDiscardsIt() throws Exception {
        Session.logIn(Session.USER);
        int id = question("1", "Unanswered " + System.nanoTime());
        // Opened directly with the 'ID' and 'question' extras. Sending with an empty body is
        // refused, and after cancel no answer exists for this question.
        AmaNewAnswerActivity editor = Robolectric.buildActivity(AmaNewAnswerActivity.class,
                new Intent().putExtra("ID", id).putExtra("question", "Unanswered")).setup().get();
        editor.findViewById(R.id.imgCheck).performClick();
        assertEquals("Answer can't be empty", Views.sweet().getContentText());
        assertFalse(editor.isFinishing());
        cancel(editor);
        assertEquals(0, Backend.store().count("ama_answers", a -> a.optString("questionID").equals(String.valueOf(id))));
    }

    @Test
    public void mailAndAnchorLinksOfAQuestionAndItsAnswerKeepTheirTargets() throws Exception {
        String title = "Links " + System.nanoTime();
        // Inserted by hand instead of through question() so the body holds a mailto link. No one
        // is logged in, and both links must keep their targets in the shown HTML.
        int id = Backend.store().insert("ama_questions", new JSONObject().put("userID", "2").put("title", title)
                .put("body", "<p><a href=\"mailto:imam@mosque.example\">Write</a></p>")).getInt("id");
        answer(id, "1", "<p><a href=\"#notes\">Notes</a></p>");
        RecyclerView list = detail(id).findViewById(R.id.recyclerView);
        assertTrue(html(row(list, R.id.txtTitleQuestion, title)).contains("href=\"mailto:imam@mosque.example\""));
        assertTrue(html(row(list, R.id.txtUserName, "admin")).contains("href=\"#notes\""));
    }

    @Test
    public void questionAndAnswerRowsBoundAgainToAUserWithoutAPhotoDropThePhoto() throws Exception {
        // Two fresh users, with only the first given a profile photo, each ask a question and
        // later answer one. Rebind.keepsPhoto is given the positions of the pictured and plain
        // users' rows and the imgUser view. It must return false in the question list and again in
        // the answers.
        JSONObject pictured = AccountSteps.newUser();
        Backend.store().find("users", pictured.get("id")).put("profile_image", Rebind.photo());
        JSONObject plain = AccountSteps.newUser();
        String title = "Faces " + System.nanoTime();
        int id = question(pictured.getString("id"), title + " 1");
        question(plain.getString("id"), title + " 2");
        RecyclerView questions = Robolectric.buildActivity(AmaQuestionActivity.class).setup().get().findViewById(R.id.recyclerView);
        assertFalse(Rebind.keepsPhoto(questions, at(questions, R.id.txtTitle, title + " 1"), at(questions, R.id.txtTitle, title + " 2"), R.id.imgUser));

        answer(id, pictured.getString("id"), "<p>One</p>");
        answer(id, plain.getString("id"), "<p>Two</p>");
        RecyclerView answers = detail(id).findViewById(R.id.recyclerView);
        assertFalse(Rebind.keepsPhoto(answers, at(answers, R.id.txtUserName, pictured.getString("username")),
                at(answers, R.id.txtUserName, plain.getString("username")), R.id.imgUser));
    }

    private static int at(RecyclerView list, int textID, String text) {
        // Adapter position of the row found by its text, since Rebind.keepsPhoto takes positions.
        return list.getChildAdapterPosition(row(list, textID, text));
    }

    /**
     * With one down vote from another user already there: up shows 1/1, down instead shows 0/2, down
     * again takes the vote back (0/1); each time the server holds the same.
     */
    private static void voteUpDownAndBack(int answer, java.util.function.Supplier<View> row) {
        // Each step holds the button to tap (1 for up, 2 for down), then the up and down counts
        // expected after it, kept as strings so they compare with the shown text.
        String[][] steps = {{"1", "1", "1"}, {"2", "0", "2"}, {"2", "0", "1"}};
        for (String[] step : steps) {
            row.get().findViewById(step[0].equals("1") ? R.id.layoutLike : R.id.layoutDisLike).performClick();
            // Waits until both shown counts match the step.
            Idle.until(() -> text(row.get(), R.id.txtLikeCount).equals(step[1])
                    && text(row.get(), R.id.txtDisLikeCount).equals(step[2]));
            // Stored votes for this answer are counted by value, 1 for up and 2 for down. They are
            // joined as 'up/down' so one assertion checks both counts.
            int up = Backend.store().count("answer_votes", v -> v.optString("answerID").equals(String.valueOf(answer)) && v.optInt("vote") == 1);
            int down = Backend.store().count("answer_votes", v -> v.optString("answerID").equals(String.valueOf(answer)) && v.optInt("vote") == 2);
            assertEquals(step[1] + "/" + step[2], up + "/" + down);
        }
        // Once the vote is taken back, the down icon is unselected again.
        assertEquals(R.drawable.vote_down_unselected, icon(row.get(), R.id.imgDisLike));
    }

    /** The editor's visible X (its back arrow is hidden) closes it. */
    private static void cancel(android.app.Activity editor) {
        Idle.until(() -> true);
        editor.findViewById(R.id.imgCancel).performClick();
        assertTrue(editor.isFinishing());
    }

    private static AmaQuestionDetailActivity detail(int id) {
        // Question detail built with this ID and fully set up.
        return Robolectric.buildActivity(AmaQuestionDetailActivity.class, new Intent().putExtra("ID", id)).setup().get();
    }

    static <T extends android.app.Activity> T open(Intent intent, Class<T> type) {
        // Checks that the intent targets the expected activity before building it, so a wrong
        // target fails here with a clear message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the success alert of a send and taps its OK. */
    private static void confirmSuccess() {
        // Views.sweet() is checked for null first because no alert may exist yet.
        Idle.until(() -> Views.sweet() != null && Views.sweet().getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("Successfully added", Views.sweet().getContentText());
        Views.sweet().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    private static String html(View row) {
        return Views.html(row.findViewById(R.id.webView));
    }

    private static int icon(View parent, int id) {
        // Resource ID the ImageView's drawable was created from, so icons are compared by
        // resource.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int question(String userID, String title) throws Exception {
        // Stores the question and returns its new id. The body embeds the title, which the detail
        // header check looks for.
        return Backend.store().insert("ama_questions", new JSONObject().put("userID", userID).put("title", title)
                .put("body", "<p>Details of " + title + "</p>")).getInt("id");
    }

    private static int answer(int questionID, String userID, String body) throws Exception {
        // questionID is stored as a string, which the tests' string comparisons on it depend on.
        return Backend.store().insert("ama_answers", new JSONObject().put("questionID", String.valueOf(questionID))
                .put("userID", userID).put("body", body)).getInt("id");
    }

    private static void vote(int answerID, String userID, int vote) throws Exception {
        // A vote of 1 counts as up and 2 as down, as voteUpDownAndBack counts them.
        Backend.store().insert("answer_votes", new JSONObject().put("answerID", String.valueOf(answerID))
                .put("userID", userID).put("vote", vote));
    }
}
