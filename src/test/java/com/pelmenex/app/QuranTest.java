/*
 * Robolectric tests of the Quran reader ReadAyatActivity, its per-verse CommentLike screen and the
 * LanguageSelectionActivity picker of editions. Each test first writes the editions to show into
 * the "LanguagesToDisplay" preference as a JSON array, which is how the picker stores them. It
 * then opens the reader with open(), which waits until page 1 shows verse rows. Rows in
 * Backend.store() and preferences outlive a single test, so expected counts are read back from the
 * store and existing likes are deleted before a test likes. Backend.failNext makes one named
 * backend call fail, which is how the error paths are reached.
 */
package com.pelmenex.app;

import static com.pelmenex.app.Views.row;
import static com.pelmenex.app.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.adapters.AdapterLanguageSelectionNew;
import com.pelmenex.app.models.SafeJSONArray;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class QuranTest {

    /**
     * Edition entries in the shape saved under LanguagesToDisplay; quran_ID is the edition id the
     * screens and the stored rows use.
     */
    static final String ARABIC = "{\"translation\":\"Arabic\",\"languageID\":\"ar\",\"quran_ID\":\"quran-simple\",\"type\":2,\"tanslator\":\"Simple\",\"isSelected\":true}";
    static final String ENGLISH = "{\"translation\":\"English\",\"languageID\":\"en\",\"quran_ID\":\"en.sahih\",\"type\":2,\"tanslator\":\"Saheeh International\",\"isSelected\":true}";
    static final String EN_1_1 = "( 1:1 ): In the name of Allah, the Entirely Merciful, the Especially Merciful";

    @Test
    public void readsTheArabicAndAChosenTranslationOnAPageEach() {
        languages(ARABIC, ENGLISH);
        ReadAyatActivity reader = open();
        // Two editions give an adapter count of 4. The Arabic is read at page 1 and the
        // translation at page 2.
        assertEquals(4, reader.viewPager.getAdapter().getCount());
        // Each verse row starts with "( surah:verse ): " and then the verse text.
        assertTrue(verse(reader, 1, 0).startsWith("( 1:1 ): \u0628\u0650\u0633\u06e1\u0645\u0650"));
        reader.viewPager.setCurrentItem(2);
        // The translator label follows the current page and reads "By: " plus the entry's
        // tanslator.
        Idle.until(() -> "By: Saheeh International".equals(reader.txtTranslatorName.getText().toString()));
        assertEquals(EN_1_1, verse(reader, 2, 0));
    }

    @Test
    public void showsTheLikeAndCommentCountsOfTheVerseOnScreen() throws Exception {
        Backend.store().insert("verse_likes", verseRow("2"));
        Backend.store().insert("verse_comments", verseRow("2").put("comment", "Counted"));
        Session.logIn(Session.ADMIN);
        languages(ARABIC);
        ReadAyatActivity reader = open();
        // Counts are read from the store rather than fixed, because other tests add likes and
        // comments on this same verse.
        String likes = String.valueOf(Backend.store().count("verse_likes", QuranTest::firstVerse));
        String comments = String.valueOf(Backend.store().count("verse_comments", QuranTest::firstVerse));
        Idle.until(() -> reader.txtNoOfLikes.getVisibility() == View.VISIBLE && reader.txtNoOfLikes.getText().toString().equals(likes));
        assertEquals(comments, reader.txtNoOfComments.getText().toString());
    }

    @Test
    public void likesAndUnlikesTheVerseOnScreenOnceLoggedIn() throws Exception {
        languages(ARABIC);
        ReadAyatActivity reader = open();
        reader.layoutLike.performClick();
        // A like without a login is refused with a SweetAlert.
        assertEquals("Please login first", Views.sweet().getContentText());

        JSONObject user = Session.logIn(Session.USER);
        // Removes any earlier like by this user, so the first tap adds a like and the second
        // removes it.
        Backend.store().delete("verse_likes", l -> firstVerse(l) && l.optString("userID").equals(user.optString("id")));
        reader.layoutLike.performClick();
        Idle.until(() -> heart(reader.imgLike) == R.drawable.heart_selected);
        // The stored like also records surahID, here "1".
        assertNotNull(Backend.store().first("verse_likes", l -> firstVerse(l) && l.optString("surahID").equals("1")
                && l.optString("userID").equals(user.optString("id"))));
        reader.layoutLike.performClick();
        Idle.until(() -> heart(reader.imgLike) == R.drawable.heart_unselected);
        assertNull(Backend.store().first("verse_likes", l -> firstVerse(l) && l.optString("userID").equals(user.optString("id"))));
    }

    @Test
    public void opensTheVersesCommentsAndLikesToCommentAndLikeThatVerseAlone() throws Exception {
        JSONObject admin = Session.logIn(Session.ADMIN);
        Backend.store().delete("verse_likes", l -> firstVerse(l) && l.optString("userID").equals(admin.optString("id")));
        languages(ARABIC);
        ReadAyatActivity reader = open();
        // The comment button starts CommentLike for the verse on screen, as the txtAyatSelected
        // check below confirms.
        reader.layoutComment.performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        CommentLike screen = Robolectric.buildActivity(CommentLike.class, intent).setup().get();
        Idle.until(() -> screen.findViewById(R.id.btnSendCommentLikes) != null);
        assertTrue(((TextView) screen.findViewById(R.id.txtAyatSelected)).getText().toString().startsWith("( 1:1 ): "));

        screen.findViewById(R.id.btnSendCommentLikes).performClick();
        // An empty comment is refused with a plain AlertDialog, not a SweetAlert.
        assertEquals("Comment Can't be empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        String comment = "Reflection " + System.nanoTime();
        ((TextView) screen.findViewById(R.id.eTxtCommentLikes)).setText(comment);
        screen.findViewById(R.id.btnSendCommentLikes).performClick();
        // The new comment appears in the list with the commenter's username.
        View row = row(screen, R.id.txtCommentDetails_itemComment, comment);
        assertEquals(admin.getString("username"), text(row, R.id.txtUserName_itemComment));

        screen.findViewById(R.id.btnLike).performClick();
        // btnLike switches the screen to its likes view, which brings in its own layoutLike.
        Idle.until(() -> screen.findViewById(R.id.layoutLike) != null);
        screen.findViewById(R.id.layoutLike).performClick();
        // The like row shows the user's full_name, while comment rows show the username.
        row(screen, R.id.txtUserName, admin.getString("full_name"));
        assertEquals(R.drawable.heart_selected, heart(screen.findViewById(R.id.imgLike)));

        // Verse 1 of surah 2 has neither: not on the reader's bar, nor on its comments screen.
        jumpToSurah(reader, 1);
        // Advances the main looper a second so that the page change and the request for the new
        // verse's counts can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Idle.until(() -> reader.txtNoOfLikes.getVisibility() == View.VISIBLE);
        assertTrue(verse(reader, 1, 0).startsWith("( 2:1 ): "));
        assertEquals(R.drawable.heart_unselected, heart(reader.imgLike));
        String comments = String.valueOf(Backend.store().count("verse_comments", c -> c.optString("surahID").equals("2")
                && c.optString("verseID").equals("1") && c.optString("quranID").equals("quran-simple")));
        assertEquals(comments, reader.txtNoOfComments.getText().toString());
        reader.layoutComment.performClick();
        CommentLike second = Robolectric.buildActivity(CommentLike.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        Idle.until(() -> second.findViewById(R.id.btnSendCommentLikes) != null);
        assertTrue(((TextView) second.findViewById(R.id.txtAyatSelected)).getText().toString().startsWith("( 2:1 ): "));
        // The comment list holds as many rows as the store has comments for verse 2:1 of this
        // edition.
        assertEquals(Integer.parseInt(comments), ((RecyclerView) second.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void jumpsToTheFirstVerseOfAChosenSurah() {
        languages(ARABIC);
        ReadAyatActivity reader = open();
        // The list index is 0-based, so 113 is the 114th and last surah, whose name the header
        // shows at once.
        jumpToSurah(reader, 113);
        assertEquals("An-Naas", reader.txtSurahName.getText().toString());
        Idle.until(() -> verse(reader, 1, 0).startsWith("( 114:1 ): "));
    }

    @Test
    public void doubleTapShowsTheQuickVerseListAndAPickGoesBackToThatVerse() {
        languages(ARABIC);
        ReadAyatActivity reader = open();
        RecyclerView page = page(reader, 1);
        long t = SystemClock.uptimeMillis();
        // Two taps 150 ms apart, each 50 ms long. This is well inside the platform's double-tap
        // timeout, so the page reads them as a double tap.
        touch(page, t, t, MotionEvent.ACTION_DOWN);
        touch(page, t, t + 50, MotionEvent.ACTION_UP);
        touch(page, t + 150, t + 150, MotionEvent.ACTION_DOWN);
        touch(page, t + 150, t + 200, MotionEvent.ACTION_UP);
        ListView quick = ((View) page.getParent()).findViewById(R.id.listQuickSelection);
        Idle.until(() -> quick.getVisibility() == View.VISIBLE && page.getVisibility() == View.INVISIBLE);
        // While the quick list is up, the page is INVISIBLE and the bottom bar is GONE.
        assertEquals(View.GONE, reader.bottomBar.getVisibility());

        // Item 3 of the quick list is verse 4, so the page returns at "( 1:4 ): ".
        quick.performItemClick(null, 3, 3);
        Idle.until(() -> page.getVisibility() == View.VISIBLE && verse(reader, 1, 0).startsWith("( 1:4 ): "));
        assertEquals(View.VISIBLE, reader.bottomBar.getVisibility());
        assertEquals(View.INVISIBLE, quick.getVisibility());
    }

    @Test
    public void longPressCopiesTheVerseWithItsTranslator() {
        languages(ARABIC, ENGLISH);
        ReadAyatActivity reader = open();
        // the download of the translation ends by showing the first page again
        Idle.until(() -> Session.prefs().getString("ayatArrayen.sahih", "").length() > 0);
        reader.viewPager.setCurrentItem(2);
        RecyclerView page = page(reader, 2);
        // Waits until the English page has bound its first row, so the touch below hits a verse.
        verse(reader, 2, 0);
        long t = SystemClock.uptimeMillis();
        // A DOWN with no UP, held for a second of looper time, passes the long-press timeout.
        touch(page, t, t, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClipData clip = ((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // The copied text is the row text, a newline, then the "By: " translator line.
        assertEquals(EN_1_1 + "\nBy: Saheeh International", clip.getItemAt(0).getText().toString());
        assertEquals("Verse copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosesATranslationInThePickerAndReadsItBesideTheArabic() throws Exception {
        languages(ARABIC);
        ActivityController<ReadAyatActivity> controller = Robolectric.buildActivity(ReadAyatActivity.class).setup();
        ReadAyatActivity reader = controller.get();
        Idle.until(() -> page(reader, 1) != null && page(reader, 1).getChildCount() > 0);
        reader.findViewById(R.id.txtAdd).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        LanguageSelectionActivity picker = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        // Tapping the Saheeh row in the picker downloads that edition into the
        // "ayatArray"+quran_ID preference and adds its id to LanguagesToDisplay.
        View row = row(picker, R.id.txtTranslatorName, "Saheeh International");
        row.findViewById(R.id.listLayoutLanguage).performClick();
        Idle.until(() -> Session.prefs().getString("ayatArrayen.sahih", "").length() > 0
                && Session.prefs().getString("LanguagesToDisplay", "").contains("en.sahih"));
        picker.findViewById(R.id.imgBack).performClick();
        assertTrue(picker.isFinishing());

        // The reader takes the new edition up on resume, which raises its page count to 4.
        controller.pause().resume();
        Idle.until(() -> reader.viewPager.getAdapter().getCount() == 4);
        reader.viewPager.setCurrentItem(2);
        assertEquals(EN_1_1, verse(reader, 2, 0));
    }

    @Test
    public void pickerNamesAnEditionWithoutAnEnglishNameFromItsIdEvenWithStrayDashes() throws Exception {
        languages(ARABIC);
        LanguageSelectionActivity picker = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        row(picker, R.id.txtTranslatorName, "Saheeh International");
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        ((AdapterLanguageSelectionNew) list.getAdapter()).setItemsData(new SafeJSONArray(
                "[{\"type\":2,\"quran_ID\":\"-en--hilali\",\"translator\":\"Hilali\",\"translator_english\":\"\"}]"));
        // The expected label is "En Hilali " with a trailing space. The leading and doubled dashes
        // in "-en--hilali" add no empty words.
        row(list, R.id.txtTranslatorName, "En Hilali ");
    }

    @Test
    public void stopsTheCountSpinnersAndSaysSoWhenAVersesCountsFailToCome() throws Exception {
        Session.logIn(Session.USER);
        languages(ARABIC);
        ReadAyatActivity reader = open();
        // Waits until the first verse's counts have loaded, so the failure below hits the request
        // made by the jump.
        Idle.until(() -> reader.txtNoOfLikes.getVisibility() == View.VISIBLE && reader.txtNoOfLikes.getText().length() > 0);
        Backend.failNext("get_verse_info");
        jumpToSurah(reader, 1);
        String message = reader.getString(R.string.string_alert_msg_server_not_responding);
        // When get_verse_info fails, the server_not_responding alert is shown and both count
        // spinners are hidden.
        Idle.until(() -> Views.sweet() != null && message.equals(Views.sweet().getContentText()));
        assertEquals(View.GONE, reader.progressBar1.getVisibility());
        assertEquals(View.GONE, reader.progressBar2.getVisibility());
    }

    @Test
    public void aTranslationWhoseDownloadFailsIsTakenBackAndNotSavedWithTheNextChoice() {
        languages(ARABIC, ENGLISH);
        LanguageSelectionActivity picker = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        Backend.failNext("get_quran_by_id");
        // The Kuliev download is made to fail, so its row must drop back to news_off once the
        // progress dialog is gone.
        row(picker, R.id.txtTranslatorName, "Elmir Kuliev").findViewById(R.id.listLayoutLanguage).performClick();
        Idle.until(() -> Views.dialog() == null);
        assertEquals(R.drawable.news_off, heart(row(picker, R.id.txtTranslatorName, "Elmir Kuliev").findViewById(R.id.imgNews_ON_OFF)));
        // Tapping Saheeh, which ENGLISH already selected, deselects it and saves the choice.
        // Neither it nor the failed Kuliev may be in the stored list.
        row(picker, R.id.txtTranslatorName, "Saheeh International").findViewById(R.id.listLayoutLanguage).performClick();
        String stored = Session.prefs().getString("LanguagesToDisplay", "");
        assertFalse(stored.contains("en.sahih"));
        assertFalse(stored.contains("ru.kuliev"));
    }

    /** Opens the reader and waits until its first page lists the verses. */
    static ReadAyatActivity open() {
        ReadAyatActivity reader = Robolectric.buildActivity(ReadAyatActivity.class).setup().get();
        Idle.until(() -> page(reader, 1) != null && page(reader, 1).getChildCount() > 0);
        return reader;
    }

    /** The editions to read, stored as the picker stores them (Splash stores the Arabic one). */
    static void languages(String... editions) {
        // commit() rather than apply(), so the value is written before the activity reads it.
        Session.prefs().edit().putString("LanguagesToDisplay", "[" + String.join(",", editions) + "]").commit();
    }

    /** Picks the surah at this place of the reader's surah list. */
    static void jumpToSurah(ReadAyatActivity reader, int index) {
        reader.txtSurahName.performClick();
        // The surah list is found as the window's ListView with exactly 114 entries.
        ListView surahs = (ListView) Views.all(reader.getWindow().getDecorView(),
                v -> v instanceof ListView && ((ListView) v).getCount() == 114).get(0);
        surahs.performItemClick(null, index, index);
    }

    static RecyclerView page(ReadAyatActivity reader, int page) {
        // pageMap holds a view only for pages the adapter has created, so this returns null before
        // then.
        View view = reader._viewPagerAdapter.pageMap.get(page);
        return view == null ? null : view.findViewById(R.id.recyclerView);
    }

    /** The text of the verse row shown at this place of a page. */
    static String verse(ReadAyatActivity reader, int page, int child) {
        // Waits until the page has at least child+1 rows bound, so getChildAt does not return
        // null.
        Idle.until(() -> page(reader, page) != null && page(reader, page).getChildCount() > child);
        return text(page(reader, page).getChildAt(child), R.id.txtAyat);
    }

    /** A like or comment row on the first verse of the Arabic edition. */
    static JSONObject verseRow(String userID) throws Exception {
        // userID is any string; other rows in the store can hold the same verse for other users.
        return new JSONObject().put("quranID", "quran-simple").put("surahID", "1").put("verseID", "1").put("userID", userID);
    }

    /** Rows the screens count for the first verse of the Arabic edition. */
    static boolean firstVerse(JSONObject row) {
        // The same verse key that verseRow writes: Arabic edition, surah 1, verse 1.
        return row.optString("quranID").equals("quran-simple") && row.optString("surahID").equals("1")
                && row.optString("verseID").equals("1");
    }

    static int heart(ImageView image) {
        // Returns 0 when no drawable is set, otherwise the resource id it was created from.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static void touch(View view, long down, long time, int action) {
        // Sends a single pointer event at (100, 100) with no meta state. The down time is the same
        // for every event of one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, 100, 100, 0));
    }
}
