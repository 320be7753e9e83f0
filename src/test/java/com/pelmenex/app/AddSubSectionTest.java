/*
 * Robolectric tests for the post editor screen: an admin adding a post with a link, colours and an
 * image, and a user editing a post, which is stored as a pending edit while the post keeps its
 * title. They also cover the log-in prompt for logged-out users and the refusal of an empty title
 * or verse. The private helpers drive the RichEditor through its WebViewClient the way its page
 * would, read back the last JavaScript the screen sent to it, and wait with Idle.until for work
 * that finishes later. Results are checked in the Backend store's "posts" and "post_edits" tables.
 */
package com.pelmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;
import jp.wasabeef.richeditor.RichEditor;

/** Adding a post (admin) and editing one (any user) in AddSubSectionActivity, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class AddSubSectionTest {

    /**
     * The editor once its page has loaded and the user has tapped into it, as the toolbar needs. With no
     * web engine here a WebView stays 0x0 and ignores focus requests, so it takes the focus as the
     * engine makes it do on a tap.
     */
    private static RichEditor editor(Activity screen) throws Exception {
        RichEditor editor = screen.findViewById(R.id.editor);
        // Reporting the page as finished marks the editor as loaded; until then it is not ready
        // for commands.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        // handleFocusGainInternal is not public, so it is reached by reflection and made
        // accessible.
        Method gainFocus = View.class.getDeclaredMethod("handleFocusGainInternal", int.class, Rect.class);
        gainFocus.setAccessible(true);
        gainFocus.invoke(editor, View.FOCUS_DOWN, null);
        // Fails here, not later in the toolbar steps, if the focus did not take.
        assertTrue(editor.hasFocus());
        return editor;
    }

    /** What the editor's page reports after the user has typed: its whole html. */
    private static void type(RichEditor editor, String html) {
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    private static String js(RichEditor editor) {
        // Only the most recent script is kept, so each check must follow the action that sent it
        // before another action replaces it.
        return shadowOf(editor).getLastEvaluatedJavascript();
    }

    /** A user's tap: it comes in a later frame than the tap before (ButterKnife drops taps within one). */
    private static void tap(Activity screen, int id) {
        Idle.until(() -> true);
        screen.findViewById(id).performClick();
    }

    /** The screen that activity opened last, or "" when it opened none of the app's screens. */
    private static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null means nothing was started; an Intent with no component, such as an implicit one,
        // also yields "".
        return next == null || next.getComponent() == null ? "" : next.getComponent().getClassName();
    }

    private static void pickColour(Activity screen, int button) {
        tap(screen, button);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is pressed without changing the picker's selection; the asserts
        // after each call expect the colour that results.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the dialog has closed so the next tap reaches the screen, not the picker.
        Idle.until(() -> !picker.isShowing());
    }

    private static SweetAlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a SweetAlertDialog that is still showing, so
        // callers can poll it.
        return dialog instanceof SweetAlertDialog && dialog.isShowing() ? (SweetAlertDialog) dialog : null;
    }

    /** Saves, waits for the success message and confirms it, which closes the screen. */
    private static void save(Activity screen) {
        tap(screen, R.id.imgCheck);
        // Saving finishes later, so this polls; any alert other than SUCCESS_TYPE keeps it
        // waiting.
        Idle.until(() -> alert() != null && alert().getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
        alert().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adminAddsAPostWithAnImageALinkAndColours() throws Exception {
        // Adding a post is done as the admin.
        Session.logIn(Session.ADMIN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IslamActivity list = Robolectric.buildActivity(IslamActivity.class).setup().get();
        tap(list, R.id.txtAdd);
        // The Intent the list's add button started becomes the editor screen, so it opens with
        // whatever extras the list passed.
        Intent add = shadowOf(list).getNextStartedActivity();
        AddSubSectionActivity screen = Robolectric.buildActivity(AddSubSectionActivity.class, add).setup().get();
        assertEquals("New Post", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        // nanoTime makes the title unique, so the "posts" lookup below finds only this post.
        String title = "Seeking help " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.etTitile)).setText(title);
        ((EditText) screen.findViewById(R.id.etVerse)).setText("2:153");
        RichEditor editor = editor(screen);

        tap(screen, R.id.action_insert_link);
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.eTxtTitleDialog)).setText("Tafsir");
        ((EditText) link.findViewById(R.id.eTxtURLDialog)).setText("https://tafsir.example/2-153");
        link.findViewById(R.id.btnDoneDialog).performClick();
        // The script is the assert's message, so a failure shows what the screen actually sent.
        assertTrue(js(editor), js(editor).contains("RE.insertLink('https://tafsir.example/2-153', 'Tafsir')"));
        pickColour(screen, R.id.action_txt_color);
        assertTrue(js(editor), js(editor).contains("RE.setTextColor('#FFFF00')"));
        pickColour(screen, R.id.action_bg_color);
        assertTrue(js(editor), js(editor).contains("RE.setTextBackgroundColor('#FFFF00')"));

        tap(screen, R.id.action_insert_image);
        // The image picker is started for a result; receiveResult answers it with the temp file's
        // path under "destination".
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("destination", photo.getPath()));
        // The upload finishes later; the wait ends once an insertImage call with an uploads URL
        // has been sent to the editor.
        Idle.until(() -> js(editor).contains("RE.insertImage('https://www.app-backend.example/public/api/uploads/"));
        // The regex keeps only insertImage's first argument, the uploaded image's URL.
        String image = js(editor).replaceAll(".*RE.insertImage\\('([^']*)'.*", "$1");

        // The body reported by the editor includes that URL, so the stored html must keep the
        // image and the link.
        String body = "<p>Seek help through patience</p><img src=\"" + image + "\" alt=\"Image\">"
                + "<a href=\"https://tafsir.example/2-153\">Tafsir</a>";
        type(editor, body);
        save(screen);
        JSONObject post = Backend.store().first("posts", p -> p.optString("title").equals(title));
        assertEquals(body, post.getString("body"));
        assertEquals("2:153", post.getString("verse"));
        // txtBody holds the body's text without tags, so only its start is compared.
        assertTrue(post.getString("txtBody").startsWith("Seek help through patience"));
        assertEquals("", post.getString("parentID"));
    }

    @Test
    public void editingAPostLeavesAnEditForTheAdmin() throws Exception {
        Session.logIn(Session.USER);
        // The post is created by IslamPostsTest.post; the verse "2:153" asserted below comes from
        // that post.
        JSONObject post = IslamPostsTest.post("Kindness " + System.nanoTime(), "<p>Be kind</p>");
        IslamicViewActivity view = IslamPostsTest.open(post);
        // On the post's view screen, imgCheck starts the edit screen.
        tap(view, R.id.imgCheck);
        Intent edit = shadowOf(view).getNextStartedActivity();
        AddSubSectionActivity screen = Robolectric.buildActivity(AddSubSectionActivity.class, edit).setup().get();
        assertEquals("Edit Post", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(post.getString("title"), ((EditText) screen.findViewById(R.id.etTitile)).getText().toString());
        assertEquals("2:153", ((EditText) screen.findViewById(R.id.etVerse)).getText().toString());

        ((EditText) screen.findViewById(R.id.etTitile)).setText("Kindness to parents");
        type(editor(screen), "<p>Be kind to your parents</p>");
        save(screen);
        JSONObject stored = Backend.store().first("post_edits", e -> e.optString("postID").equals(post.optString("id")));
        assertEquals("Kindness to parents", stored.getString("title"));
        assertEquals("<p>Be kind to your parents</p>", stored.getString("body"));
        // "2" is the id of Session.USER, who made the edit.
        assertEquals("2", stored.getString("userID"));
        // The post itself keeps its old title until an admin approves the edit.
        assertEquals(post.getString("title"), Backend.store().find("posts", post.get("id")).getString("title"));
    }

    @Test
    public void loggedOutAddOrEditAsksToLogIn() throws Exception {
        // Clearing the preferences removes the session, so the user is logged out.
        Session.prefs().edit().clear().commit();
        IslamActivity list = Robolectric.buildActivity(IslamActivity.class).setup().get();
        tap(list, R.id.txtAdd);
        assertEquals("Please login first", alert().getContentText());
        // "" shows that no screen of the app was opened.
        assertEquals("", opened(list));

        IslamicViewActivity view = IslamPostsTest.open(IslamPostsTest.post("Trust " + System.nanoTime(), "<p>Trust</p>"));
        tap(view, R.id.imgCheck);
        assertEquals("Please login first", alert().getContentText());
        assertEquals("", opened(view));
    }

    @Test
    public void anEmptyTitleOrVerseIsRefused() throws Exception {
        Session.logIn(Session.ADMIN);
        AddSubSectionActivity screen = Robolectric.buildActivity(AddSubSectionActivity.class).setup().get();
        // The body is filled so the only missing fields are the title, then the verse.
        type(editor(screen), "<p>Body</p>");
        tap(screen, R.id.imgCheck);
        assertEquals(screen.getString(R.string.title_cant_be_empty), alert().getContentText());

        ((EditText) screen.findViewById(R.id.etTitile)).setText("A title");
        tap(screen, R.id.imgCheck);
        // The title is checked before the verse: once it is set, the verse message appears
        // instead.
        assertEquals(screen.getString(R.string.verse_cant_be_empty), alert().getContentText());
    }
}
