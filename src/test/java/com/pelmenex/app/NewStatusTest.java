/*
 * Tests writing statuses and polls in NewStatusActivity against the Backend store. Before each
 * test the user is logged in and media access is granted. The helpers open the editor from the
 * home screen's add button and hand back the rich editor only once it is ready. They also poll the
 * statuses table until a row whose body contains a unique text appears. The tests cover posting a
 * status and reloading the feed, refusing an empty status, and poll options under every expiry
 * choice. They also cover the link and image tools, which are checked through the JavaScript they
 * send to the editor.
 */
package com.pelmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;
import jp.wasabeef.richeditor.RichEditor;

@RunWith(RobolectricTestRunner.class)
public class NewStatusTest {

    @Before
    public void logIn() throws Exception {
        Session.logIn(Session.USER);
        Session.grantMedia();
    }

    /** The home screen's add button opens the editor for a result; the editor is started from it. */
    private static ActivityController<NewStatusActivity> openEditor(StatusAndPollActivity home) {
        // The editor is started for a result, so only getNextStartedActivityForResult returns its
        // intent.
        Views.click(home.findViewById(R.id.txtAdd));
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(NewStatusActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewStatusActivity.class, intent).setup();
    }

    private static RichEditor editor(NewStatusActivity activity) {
        RichEditor editor = activity.findViewById(R.id.editor);
        // Every caller gets an editor that has passed Views.editorReady, so typing and JavaScript
        // checks run on a loaded editor.
        Views.editorReady(editor);
        return editor;
    }

    private static JSONObject stored(String text) {
        JSONObject[] row = new JSONObject[1];
        // The array lets the lambda hand the matching row out. The text is matched with contains
        // because body stores it wrapped in HTML.
        Idle.until(() -> (row[0] = Backend.store().first("statuses", s -> s.optString("body").contains(text))) != null);
        return row[0];
    }

    @Test
    public void writeAStatusAndTheFeedReloads() throws Exception {
        StatusAndPollActivity home = Robolectric.buildActivity(StatusAndPollActivity.class).setup().get();
        NewStatusActivity add = openEditor(home).get();
        // A random UUID makes the text unique, so stored finds this status and no other.
        String text = "hello " + UUID.randomUUID();
        Views.editorTyped(editor(add), "<b>" + text + "</b>");
        Views.click(add.findViewById(R.id.imgCheck));
        JSONObject status = stored(text);
        assertEquals("<b>" + text + "</b>", status.getString("body"));
        // txtbody holds the typed HTML without tags: "<b>hello x</b>" is stored as "hello x".
        // status_type 1 marks a plain status, and the poll test expects 2.
        assertEquals(text, status.getString("txtbody"));
        assertEquals(1, status.getInt("status_type"));
        // The success dialog appears only after the save returns, so it is polled before its
        // confirm button is pressed.
        Idle.until(() -> Views.sweet() != null && add.getString(R.string.successfully_added).equals(Views.sweet().getContentText()));
        Views.sweet().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The home screen gets RESULT_OK by hand, as if the editor had returned. The new row must
        // then show up after the feed reloads.
        shadowOf(home).receiveResult(new Intent(home, NewStatusActivity.class), Activity.RESULT_OK, null);
        Idle.until(() -> Views.rowWithHtml(home.findViewById(R.id.recyclerView), text) != null);
    }

    @Test
    public void anEmptyStatusIsRefused() {
        NewStatusActivity add = Robolectric.buildActivity(NewStatusActivity.class).setup().get();
        Views.click(add.findViewById(R.id.imgCheck));
        // With nothing typed, the refusal dialog is already showing right after the click, without
        // any wait.
        assertEquals(add.getString(R.string.status_empty), Views.sweet().getContentText());
    }

    @Test
    public void pollsKeepTheirOptionsAndEachExpiryChoice() throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The offsets follow the radio index. Index 0 is 24 hours (86,400,000 ms) and index 1 is
        // seven days (604,800,000 ms). Index 2 is -1, meaning no expiry, which is stored as an
        // empty expire_time.
        long[] expected = {24L * 3600 * 1000, 7L * 24 * 3600 * 1000, -1};
        for (int choice = 0; choice < 3; choice++) {
            NewStatusActivity add = Robolectric.buildActivity(NewStatusActivity.class).setup().get();
            String text = "poll " + choice + " " + UUID.randomUUID();
            Views.editorTyped(editor(add), text);
            ((ViewPager) add.findViewById(R.id.viewPager)).setCurrentItem(1);
            Idle.until(() -> add.findViewById(R.id.etTitile) != null);
            for (String option : new String[] {"Morning", "Evening"}) {
                ((EditText) add.findViewById(R.id.etTitile)).setText(option);
                // Each option goes through the same field and is added with btnAddOption. The
                // stored options must come back in typed order.
                Views.click(add.findViewById(R.id.btnAddOption));
            }
            Views.click(add.findViewById(R.id.imgCheck));
            RadioGroup expiry = Views.dialog().findViewById(R.id.radioGroup);
            expiry.check(expiry.getChildAt(choice).getId());
            // before is taken just ahead of submit. Choice 0 then expects expire_time, parsed as
            // UTC, within one minute of before + 86,400,000.
            long before = System.currentTimeMillis();
            Views.click(Views.dialog().findViewById(R.id.btn_Submit));
            JSONObject poll = stored(text);
            assertEquals(2, poll.getInt("status_type"));
            JSONArray options = new JSONArray();
            Backend.store().where("poll_options", o -> o.optString("statusID").equals(poll.optString("id")))
                    .forEach(o -> options.put(o.optString("title")));
            // Comparing the JSON array as a string checks both the options and their order.
            assertEquals("[\"Morning\",\"Evening\"]", options.toString());
            if (expected[choice] < 0) {
                assertEquals("", poll.getString("expire_time"));
            } else {
                long expires = utc.parse(poll.getString("expire_time")).getTime();
                assertTrue(Math.abs(expires - before - expected[choice]) < 60000);
            }
        }
    }

    @Test
    public void linkAndImageToolsInsertIntoTheStatus() throws Exception {
        NewStatusActivity add = Robolectric.buildActivity(NewStatusActivity.class).setup().get();
        RichEditor editor = editor(add);
        Views.focus(editor);
        // Focus is asserted here, so a failed focus shows up at this point instead of as a wrong
        // link call later.
        assertTrue(editor.hasFocus());
        Views.click(add.findViewById(R.id.action_insert_link));
        ((EditText) Views.dialog().findViewById(R.id.eTxtTitleDialog)).setText("Tafsir notes");
        ((EditText) Views.dialog().findViewById(R.id.eTxtURLDialog)).setText("https://notes.example/tafsir");
        Views.click(Views.dialog().findViewById(R.id.btnDoneDialog));
        // The dialog's URL comes first in RE.insertLink and its title second, each in single
        // quotes.
        assertEquals("javascript:RE.insertLink('https://notes.example/tafsir', 'Tafsir notes');",
                shadowOf(editor).getLastEvaluatedJavascript());

        Views.click(add.findViewById(R.id.action_insert_image));
        // The image tool starts ImagePickerActivity for a result. Instead of running the picker,
        // the test returns a "destination" file to the status screen directly.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("com.pelmenex.app.imagepicker.ImagePickerActivity", picker.getComponent().getClassName());
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 4x4 JPEG is written, so the file handed back can be decoded.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("destination", photo.getPath()));
        // String.valueOf turns a null (no JavaScript run yet) into "null", which fails the prefix
        // test instead of throwing.
        Idle.until(() -> String.valueOf(shadowOf(editor).getLastEvaluatedJavascript()).startsWith("javascript:RE.insertImage("));
        String js = shadowOf(editor).getLastEvaluatedJavascript();
        // The text between "/public/api/" and the first "', " in the insertImage call is taken as
        // the upload path, and the store must know that path.
        String path = js.substring(js.indexOf("/public/api/") + "/public/api/".length(), js.indexOf("', "));
        assertNotNull(path, Backend.store().upload(path));
    }
}
