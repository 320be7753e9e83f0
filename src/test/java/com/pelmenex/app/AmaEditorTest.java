/*
 * Runs both rich-text editor screens, the new-question one and the new-answer one, through the
 * same checks. Each test builds the two activities with editors(), waits with ready() for the
 * editor page, focuses the body with focus() and taps toolbar buttons through click(). It then
 * reads the JavaScript the RichEditor last evaluated from its Robolectric shadow. Formatting
 * buttons are paired by index with expected script prefixes, and colours and links go through
 * dialogs. Image insertion plays the picker and cropper activities by hand, then compares the
 * cropped file with the bytes served from the uploaded URL.
 */
package com.pelmenex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.pelmenex.app.imagepicker.ImagePickerActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

/** The rich-text tools of both editors (question and answer), which share their code by copy. */
@RunWith(RobolectricTestRunner.class)
public class AmaEditorTest {

    /**
     * Toolbar buttons in the same order as SCRIPTS: entry i of one array belongs to entry i of the
     * other, and both hold 23 entries. A new button needs its script at the same index in both
     * arrays.
     */
    private static final int[] BUTTONS = {R.id.action_undo, R.id.action_redo, R.id.action_bold, R.id.action_italic,
            R.id.action_subscript, R.id.action_superscript, R.id.action_strikethrough, R.id.action_underline,
            R.id.action_heading1, R.id.action_heading2, R.id.action_heading3, R.id.action_heading4, R.id.action_heading5,
            R.id.action_heading6, R.id.action_indent, R.id.action_outdent, R.id.action_align_left, R.id.action_align_center,
            R.id.action_align_right, R.id.action_insert_bullets, R.id.action_insert_numbers, R.id.action_blockquote,
            R.id.action_insert_checkbox};
    /**
     * Expected script text after the "javascript:RE." prefix. The checkbox entry stops at its open
     * parenthesis because the test compares only the start of each evaluated script.
     */
    private static final String[] SCRIPTS = {"undo()", "redo()", "setBold()", "setItalic()", "setSubscript()",
            "setSuperscript()", "setStrikeThrough()", "setUnderline()", "setHeading('1')", "setHeading('2')",
            "setHeading('3')", "setHeading('4')", "setHeading('5')", "setHeading('6')", "setIndent()", "setOutdent()",
            "setJustifyLeft()", "setJustifyCenter()", "setJustifyRight()", "setBullets()", "setNumbers()",
            "setBlockquote()", "setTodo("};

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in as Session.USER, so the editors open for a logged-in user.
        Session.logIn(Session.USER);
    }

    @Test
    public void formattingButtonsActOnlyOnceTheEditorHasFocus() throws Exception {
        for (Activity editor : editors()) {
            RichEditor body = ready(editor);
            // Before the body has focus, a tap on bold must leave the last evaluated script
            // unchanged and the button unhighlighted.
            String before = shadowOf(body).getLastEvaluatedJavascript();
            click(editor, R.id.action_bold);
            assertEquals(before, shadowOf(body).getLastEvaluatedJavascript());
            assertFalse(highlighted(editor, R.id.action_bold));
            focus(body);
            // Each button is tapped once in array order and must send its own script. After the
            // pass, bold stays highlighted, and of the heading buttons only heading 6, the last
            // one tapped, is highlighted.
            for (int i = 0; i < BUTTONS.length; i++) {
                click(editor, BUTTONS[i]);
                assertTrue(shadowOf(body).getLastEvaluatedJavascript().startsWith("javascript:RE." + SCRIPTS[i]));
            }
            assertTrue(highlighted(editor, R.id.action_bold));
            assertTrue(highlighted(editor, R.id.action_heading6));
            assertFalse(highlighted(editor, R.id.action_heading5));
            // A second tap on bold turns its highlight off again.
            click(editor, R.id.action_bold);
            assertFalse(highlighted(editor, R.id.action_bold));
        }
    }

    @Test
    public void colourButtonsColourTheTextAndItsBackground() throws Exception {
        for (Activity editor : editors()) {
            RichEditor body = ready(editor);
            focus(body);
            click(editor, R.id.action_txt_color);
            // The positive button accepts the colour dialog's preset colour. Idling the main
            // looper lets the resulting script run before it is read.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:RE.setTextColor('#FFFF00');", shadowOf(body).getLastEvaluatedJavascript());
            click(editor, R.id.action_bg_color);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:RE.setTextBackgroundColor('#FFFF00');", shadowOf(body).getLastEvaluatedJavascript());
        }
    }

    @Test
    public void linkIsInsertedWithItsUrlAndTitle() throws Exception {
        for (Activity editor : editors()) {
            RichEditor body = ready(editor);
            focus(body);
            click(editor, R.id.action_insert_link);
            // The dialog's title and URL fields feed insertLink with the URL first and the title
            // second, and the Done button also closes the dialog.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.eTxtTitleDialog)).setText("Docs");
            ((EditText) dialog.findViewById(R.id.eTxtURLDialog)).setText("https://docs.example/");
            dialog.findViewById(R.id.btnDoneDialog).performClick();
            assertEquals("javascript:RE.insertLink('https://docs.example/', 'Docs');", shadowOf(body).getLastEvaluatedJavascript());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void pickedImageIsCroppedUploadedAndInserted() throws Exception {
        // Camera permission is granted up front, and a 600 by 300 PNG written to the cache
        // directory is the photo the chooser returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (Activity editor : editors()) {
            RichEditor body = ready(editor);
            focus(body);
            click(editor, R.id.action_insert_image);
            // The image button starts the picker for a result. pick() plays the picker and its
            // cropper, and the picker's result is handed back to the editor as a RESULT_OK answer.
            ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
            Intent destination = pick(picker.intent, photo);
            shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, destination);
            // The upload finishes asynchronously, so the test waits for an insertImage script
            // before matching it. The file name must be all digits with a .jpg ending, and the alt
            // text must be 'Image'.
            Idle.until(() -> String.valueOf(shadowOf(body).getLastEvaluatedJavascript()).startsWith("javascript:RE.insertImage("));
            Matcher url = Pattern.compile("javascript:RE.insertImage\\('(https://www\\.app-backend\\.example/public/api/uploads/\\d+\\.jpg)', 'Image'\\);")
                    .matcher(shadowOf(body).getLastEvaluatedJavascript());
            assertTrue(url.matches());
            // The cropped file named in the picker's 'destination' extra must be served back byte
            // for byte from the URL in the script.
            byte[] sent = Files.readAllBytes(new File(destination.getStringExtra("destination")).toPath());
            try (InputStream served = new URL(url.group(1)).openStream()) {
                assertArrayEquals(sent, served.readAllBytes());
            }
        }
    }

    /** ImagePickerActivity with the cropper it opens: the photo is chosen, cropped; returns the picker's result. */
    private static Intent pick(Intent pickerIntent, File photo) {
        // Each activity starts the next one for a result. The picker starts the cropper, and the
        // cropper starts a chooser, which is answered with the photo's file URI. The Crop button
        // is then found by its label, and the cropper's result code and intent are relayed to the
        // picker, whose own result intent is returned.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult choose = shadowOf(cropper).getNextStartedActivityForResult();
        shadowOf(cropper).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Views.all(cropper.getWindow().getDecorView(), v -> v instanceof Button && ((Button) v).getText().toString().equals("Crop"))
                .get(0).performClick();
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return shadowOf(picker).getResultIntent();
    }

    /**
     * Builds fresh, fully set-up instances of both editors. The answer editor is given an 'ID'
     * extra and a 'question' extra.
     */
    private static Activity[] editors() {
        return new Activity[] {Robolectric.buildActivity(AmaNewQuestionActivity.class).setup().get(),
                Robolectric.buildActivity(AmaNewAnswerActivity.class, new Intent().putExtra("ID", 1).putExtra("question", "Q")).setup().get()};
    }

    /** The editor's page has loaded, and the commands it held back until then have run. */
    private static RichEditor ready(Activity editor) {
        RichEditor body = editor.findViewById(R.id.editor);
        Views.editorReady(body);
        // One second of main-looper time after the ready signal, so held-back commands have run
        // before any script is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return body;
    }

    /** The user taps into the editor and it takes focus. */
    private static void focus(RichEditor body) throws Exception {
        Views.focus(body);
        assertTrue(body.hasFocus());
    }

    /** A tap on a toolbar button (after ButterKnife's double-tap guard has let go). */
    private static void click(Activity editor, int id) {
        // Pending main-looper tasks run first, so the guard mentioned above has released before
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(id).performClick();
    }

    private static boolean highlighted(Activity editor, int id) {
        View button = editor.findViewById(id);
        // A button counts as highlighted only when its background is a ColorDrawable in the
        // greenBack colour. Any other drawable, or any other colour, counts as not highlighted.
        return button.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) button.getBackground()).getColor() == ContextCompat.getColor(editor, R.color.greenBack);
    }
}
