/*
 * Robolectric tests that drive the quiz screens the way a user would and then check what
 * Backend.store() holds afterwards. QuizActivity lists quizzes and, for admins, offers a way to
 * add one. NewQuizActivity builds a ten-question quiz and keeps a draft that can be restored.
 * TakeQuizActivity scores answers and stores a row in quiz_results. Each test logs in through
 * Session, seeds rows into the store and then waits with Idle.until instead of assuming that
 * asynchronous loads are done. Titles carry System.nanoTime() so that rows left in the store by
 * other tests never match. The helpers at the end wrap the clicks, the dialog lookups and the
 * reads of RecyclerView cells that every test shares.
 */
package com.pelmenex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Test
    public void quizListShowsOwnScoreAndTheAddButtonOnlyToAdmins() throws Exception {
        JSONObject user = Session.logIn(Session.USER);
        String title = "Taken " + System.nanoTime();
        JSONObject taken = quiz(title);
        // Seeds a result of 2 right out of 3 for this user. The list is expected to show 2/3 as
        // "66.0%", so the percentage is not rounded up to 67. The key spelling attemtedQuestion
        // must match what the screen reads.
        Backend.store().insert("quiz_results", new JSONObject().put("quizID", taken.optString("id"))
                .put("userID", user.optString("id")).put("correctAnswer", 2).put("totalQuestions", 3).put("attemtedQuestion", 3));
        ActivityController<QuizActivity> screen = Robolectric.buildActivity(QuizActivity.class).setup();
        RecyclerView grid = screen.get().findViewById(R.id.recyclerView);
        // The newest quiz is expected in cell 0. Waiting for its title also waits for the
        // asynchronous load and for the adapter to bind.
        Idle.until(() -> title.equals(text(grid, 0, R.id.txtTitle)));
        assertEquals("66.0%", text(grid, 0, R.id.txtPercent));
        assertEquals("Completed by 1", text(grid, 0, R.id.txtTaken));
        // A plain user gets INVISIBLE rather than GONE, so the layout keeps the add button's
        // space.
        assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.txtAdd).getVisibility());

        // A newer quiz, not taken, gets the first cell on the next visit: no score of the quiz it held.
        String fresh = "Fresh " + System.nanoTime();
        quiz(fresh);
        // Pausing and resuming is what the test relies on to make the list load again and pick up
        // the newer quiz.
        screen.pause().resume();
        Idle.until(() -> fresh.equals(text(grid, 0, R.id.txtTitle)));
        // The empty strings show that the recycled cell was cleared, rather than left with the
        // 66.0% and "Completed by 1" of the quiz that cell showed before.
        assertEquals("", text(grid, 0, R.id.txtPercent));
        assertEquals("", text(grid, 0, R.id.txtTaken));

        Session.logIn(Session.ADMIN);
        // A fresh activity built after the admin login shows the add button as VISIBLE.
        QuizActivity admin = Robolectric.buildActivity(QuizActivity.class).setup().get();
        assertEquals(View.VISIBLE, admin.findViewById(R.id.txtAdd).getVisibility());
    }

    @Test
    public void adminCreatesQuizOfTenQuestionsFromTheDraftLeftHalfWay() throws Exception {
        Session.logIn(Session.ADMIN);
        String name = "Created " + System.nanoTime();
        QuizActivity list = Robolectric.buildActivity(QuizActivity.class).setup().get();
        // Tapping add opens a dialog that asks for the name; its EditText is txtComments and its
        // confirm button is btn_Submit.
        click(list.findViewById(R.id.txtAdd));
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.txtComments)).setText(name);
        named.findViewById(R.id.btn_Submit).performClick();
        // The submit starts NewQuizActivity, and the test builds it from the started intent so
        // that the name is passed in the extras.
        ActivityController<NewQuizActivity> editor =
                Robolectric.buildActivity(NewQuizActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        for (int q = 1; q <= 4; q++) {
            writeQuestion(editor.get(), q);
        }
        ((EditText) editor.get().findViewById(R.id.txtQuestion)).setText("Question 5");
        editor.pause().stop().destroy();

        click(list.findViewById(R.id.txtAdd));
        // A second tap on add finds the draft and asks whether to restore it before starting the
        // editor.
        assertEquals(list.getString(R.string.restore_draft), sweet().getContentText());
        sweet().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        NewQuizActivity restored = Robolectric.buildActivity(NewQuizActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(name, ((TextView) restored.findViewById(R.id.txtTitle)).getText().toString());
        // Four saved questions put the restored editor on question 5, so the counter reads
        // "Question(5/10)" and the typed text is back.
        assertEquals("Question(5/10)", ((TextView) restored.findViewById(R.id.txtTaken)).getText().toString());
        assertEquals("Question 5", ((TextView) restored.findViewById(R.id.txtQuestion)).getText().toString());
        for (int q = 5; q <= 10; q++) {
            writeQuestion(restored, q);
        }
        // writeQuestion(…, 10) presses btnCreate, and the editor finishes once the create
        // succeeds.
        Idle.until(restored::isFinishing);

        JSONArray questions = Backend.store().first("quizzes", r -> r.optString("title").equals(name)).getJSONArray("questions");
        assertEquals(10, questions.length());
        JSONObject first = questions.getJSONObject(0);
        assertEquals("Question 1", first.getString("title"));
        assertEquals("Because 1", first.getString("explanation"));
        // Options are added as A, B, C, and typeQuestion taps position 1 (B), so the stored
        // correct_option is 1-based: "2".
        assertEquals("2", first.getString("correct_option"));
        assertEquals("[\"A1\",\"B1\",\"C1\"]", first.getJSONArray("options").toString());
        assertEquals("Question 10", questions.getJSONObject(9).getString("title"));
    }

    @Test
    public void newQuizRefusesQuestionWithoutTextOptionsOrRightAnswerAndTakesItWithNoFieldFocused() throws Exception {
        Session.logIn(Session.ADMIN);
        NewQuizActivity screen = Robolectric.buildActivity(NewQuizActivity.class, new Intent().putExtra("title", "Refused")).setup().get();
        View next = screen.findViewById(R.id.imgRight);
        // An empty question is refused first, then one with no options, then one with no answer
        // picked. Each refusal shows its own SweetAlert text and leaves the counter at 1/10.
        click(next);
        assertEquals(screen.getString(R.string.add_some_question), sweet().getContentText());
        ((EditText) screen.findViewById(R.id.txtQuestion)).setText("Which?");
        click(next);
        assertEquals(screen.getString(R.string.add_some_optios), sweet().getContentText());
        ((EditText) screen.findViewById(R.id.etTitile)).setText("Only option");
        click(screen.findViewById(R.id.btnAddOption));
        ((EditText) screen.findViewById(R.id.txtExplaination)).setText("Why");
        click(next);
        assertEquals(screen.getString(R.string.select_answer), sweet().getContentText());
        assertEquals("Question(1/10)", ((TextView) screen.findViewById(R.id.txtTaken)).getText().toString());

        RecyclerView options = screen.findViewById(R.id.recyclerView);
        Idle.until(() -> cell(options, 0) != null);
        // No setCurrentFocus is done here, unlike typeQuestion, so this checks that the question
        // is accepted when no field holds focus.
        cell(options, 0).performClick();
        click(next);
        // Once an answer is picked, the same button moves the counter on to 2/10.
        assertEquals("Question(2/10)", ((TextView) screen.findViewById(R.id.txtTaken)).getText().toString());
    }

    @Test
    public void takingQuizMarksAnswersAndSubmitsTheScoreShownInTheList() throws Exception {
        JSONObject user = Session.logIn(Session.USER);
        String title = "Take " + System.nanoTime();
        JSONObject quiz = quiz(title);
        ActivityController<QuizActivity> list = Robolectric.buildActivity(QuizActivity.class).setup();
        RecyclerView grid = list.get().findViewById(R.id.recyclerView);
        Idle.until(() -> title.equals(text(grid, 0, R.id.txtTitle)));
        // Tapping the quiz cell starts TakeQuizActivity; the quiz travels in the started intent.
        cell(grid, 0).performClick();
        TakeQuizActivity take = Robolectric.buildActivity(TakeQuizActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        RecyclerView options = take.findViewById(R.id.recyclerView);
        TextView question = take.findViewById(R.id.txtTaken);
        View explanation = take.findViewById(R.id.txtExpalaination);
        View next = take.findViewById(R.id.imgRight);
        // The header reads "(index/total):title", here the first of quiz()'s two questions.
        assertEquals("(1/2):First?", question.getText().toString());

        click(next);
        // Pressing next with no answer shows please_select_answer and does not advance.
        assertEquals(take.getString(R.string.please_select_answer), sweet().getContentText());
        assertEquals("(1/2):First?", question.getText().toString());

        Idle.until(() -> cell(options, 1) != null);
        // Position 1 is option "2", which matches the first question's correct_option "2". It
        // turns green and keeps the explanation INVISIBLE.
        cell(options, 1).performClick();
        Idle.until(() -> background(cell(options, 1)) == R.drawable.btn_round_corner_green);
        assertEquals(View.INVISIBLE, explanation.getVisibility());
        click(next);
        assertEquals("(2/2):Second?", question.getText().toString());
        Idle.until(() -> "b2".equals(text(options, 1, R.id.txtTitle)));
        // On the second question position 1 ("b2") is option 2 but the right answer is "1". The
        // cell turns red and the question's explanation is shown with the "Explanation: " prefix.
        cell(options, 1).performClick();
        Idle.until(() -> background(cell(options, 1)) == R.drawable.btn_round_corner_red);
        assertEquals(View.VISIBLE, explanation.getVisibility());
        assertEquals("Explanation: Because one", ((TextView) explanation).getText().toString());

        click(next);
        // On the last question two presses of next are needed before the quiz_completed dialog
        // shows. Its confirm button submits the result and closes the screen.
        click(next);
        assertEquals(take.getString(R.string.quiz_completed), sweet().getTitleText());
        sweet().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Idle.until(take::isFinishing);
        JSONObject result = Backend.store().first("quiz_results", r -> r.optString("quizID").equals(quiz.optString("id"))
                && r.optString("userID").equals(user.optString("id")));
        // One right answer out of two attempted. selectedAnswer stores the 1-based option picked
        // for each question, ["2","2"].
        assertEquals(1, result.getInt("correctAnswer"));
        assertEquals(2, result.getInt("totalQuestions"));
        assertEquals(2, result.getInt("attemtedQuestion"));
        assertEquals("[\"2\",\"2\"]", result.getString("selectedAnswer"));

        list.pause().resume();
        // After the list reloads, 1 of 2 is shown as "50.0%".
        Idle.until(() -> "50.0%".equals(text(grid, 0, R.id.txtPercent)));
    }

    @Test
    public void quizWhoseCreationFailsKeepsItsDraftAndSendsQuotesAsTyped() throws Exception {
        Session.logIn(Session.ADMIN);
        String name = "Retried " + System.nanoTime();
        ActivityController<NewQuizActivity> editor =
                Robolectric.buildActivity(NewQuizActivity.class, new Intent().putExtra("title", name)).setup();
        for (int q = 1; q <= 9; q++) {
            writeQuestion(editor.get(), q);
        }
        typeQuestion(editor.get(), 10);
        ((EditText) editor.get().findViewById(R.id.txtQuestion)).setText("Who said \"salam\" \\ 10?");
        // Makes the next create_quiz call fail, so btnCreate ends in the "Oops..." dialog and the
        // editor stays open.
        Backend.failNext("create_quiz");
        click(editor.get().findViewById(R.id.btnCreate));
        Idle.until(() -> sweet() != null && "Oops...".equals(sweet().getTitleText()));
        // Destroying the editor after the failure must still leave the ten-question draft behind.
        editor.pause().stop().destroy();

        // An empty title extra still restores the draft at question 10, with its own title
        // "Retried …". The second create then succeeds under that name.
        NewQuizActivity restored = Robolectric.buildActivity(NewQuizActivity.class, new Intent().putExtra("title", "")).setup().get();
        assertEquals("Question(10/10)", ((TextView) restored.findViewById(R.id.txtTaken)).getText().toString());
        click(restored.findViewById(R.id.btnCreate));
        Idle.until(restored::isFinishing);
        JSONArray questions = Backend.store().first("quizzes", r -> r.optString("title").equals(name)).getJSONArray("questions");
        assertEquals(10, questions.length());
        assertEquals("Who said \"salam\" \\ 10?", questions.getJSONObject(9).getString("title"));
    }

    @Test
    public void wrongAnswerToAQuestionWithoutExplanationShowsNoneOfTheOneBefore() throws Exception {
        Session.logIn(Session.USER);
        JSONObject quiz = quiz("Unexplained " + System.nanoTime());
        // Clears the second question's explanation in the JSON passed in the intent only, not in
        // the stored row.
        quiz.getJSONArray("questions").getJSONObject(1).put("explanation", "");
        TakeQuizActivity take = Robolectric.buildActivity(TakeQuizActivity.class, new Intent().putExtra("obj", quiz.toString())).setup().get();
        RecyclerView options = take.findViewById(R.id.recyclerView);
        TextView explanation = take.findViewById(R.id.txtExpalaination);
        Idle.until(() -> cell(options, 1) != null);
        // This answers the first question correctly, then picks the wrong "b2" on the second.
        cell(options, 1).performClick();
        click(take.findViewById(R.id.imgRight));
        Idle.until(() -> "b2".equals(text(options, 1, R.id.txtTitle)));
        cell(options, 1).performClick();
        assertEquals(View.VISIBLE, explanation.getVisibility());
        // The view is shown but empty, not holding "Because two" from the first question.
        assertEquals("", explanation.getText().toString());
    }

    /** A quiz of two questions (right answers 2 and 1), as create_quiz stores it. */
    private static JSONObject quiz(String title) throws Exception {
        JSONArray questions = new JSONArray()
                .put(new JSONObject().put("title", "First?").put("explanation", "Because two").put("correct_option", "2")
                        .put("options", new JSONArray().put("a1").put("b1").put("c1")))
                .put(new JSONObject().put("title", "Second?").put("explanation", "Because one").put("correct_option", "1")
                        .put("options", new JSONArray().put("a2").put("b2")));
        return Backend.store().insert("quizzes", new JSONObject().put("userID", "").put("title", title).put("questions", questions));
    }

    /** Types one question with options A, B, C (B right) and its explanation, then moves on (creates at 10). */
    private static void writeQuestion(NewQuizActivity screen, int q) {
        typeQuestion(screen, q);
        click(screen.findViewById(q == 10 ? R.id.btnCreate : R.id.imgRight));
        Idle.until(() -> ("Question(" + (q + 1) + "/10)").equals(((TextView) screen.findViewById(R.id.txtTaken)).getText().toString())
                || screen.isFinishing());
    }

    /**
     * Types the question without confirming it. Tapping cell 1 marks B as the right option, and
     * focusing the explanation field mirrors a user typing into it.
     */
    private static void typeQuestion(NewQuizActivity screen, int q) {
        EditText option = screen.findViewById(R.id.etTitile);
        for (String name : new String[] {"A", "B", "C"}) {
            option.setText(name + q);
            click(screen.findViewById(R.id.btnAddOption));
        }
        ((EditText) screen.findViewById(R.id.txtQuestion)).setText("Question " + q);
        RecyclerView options = screen.findViewById(R.id.recyclerView);
        // Waits until the adapter has bound the newly added "B"+q in position 1, so the tap does
        // not land on a stale cell.
        Idle.until(() -> ("B" + q).equals(text(options, 1, R.id.txtTitle)));
        cell(options, 1).performClick();
        EditText explanation = screen.findViewById(R.id.txtExplaination);
        shadowOf(screen).setCurrentFocus(explanation);
        explanation.setText("Because " + q);
    }

    /** A click as the user makes it; ButterKnife takes the next click only after the main looper ran. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null unless the latest dialog is a SweetAlertDialog that is still showing, so waits
     * such as the one after a failed create can poll it safely.
     */
    private static SweetAlertDialog sweet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog && dialog.isShowing() ? (SweetAlertDialog) dialog : null;
    }

    /**
     * Null when the position is not bound yet. This is why callers wrap it in Idle.until.
     */
    private static View cell(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Null rather than an exception when the cell is missing, so the result can be compared inside
     * a wait.
     */
    private static String text(RecyclerView list, int position, int id) {
        View cell = cell(list, position);
        return cell == null ? null : ((TextView) cell.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records the resource a drawable was inflated from. The method returns 0 when
     * there is no view or no background.
     */
    private static int background(View view) {
        return view == null || view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
