/*
 * Drives the ReadAyat verse reader and the LanguageSlection edition picker under Robolectric,
 * checking what they show against the rows that Backend.store() holds. Most tests start from
 * open(), which marks the Arabic edition as chosen and waits until a pager page shows AR_1_1.
 * chooseSaheehInternational() runs the picker first, so an English edition's verses are stored
 * before the reader opens. Gestures are synthesised by swipe() and by QuranTest.touch, and
 * Idle.until waits for asynchronous loads. ReadAyat's static fields currentQuranID and
 * spinnerSurah are set or used directly, so open() sets currentQuranID before the activity is
 * built.
 */
package com.pelmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelmenex.app.adapters.ViewPagerAdapter;
import com.pelmenex.app.models.SafeJSONArray;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import com.pelmenex.app.externalutilities.MyProgressDialog;

/** The one-verse-per-page reader ReadAyat and its edition picker LanguageSlection, over api.globalquran.com. */
@RunWith(RobolectricTestRunner.class)
public class ReadAyatTest {

    /**
     * Expected start of the first Arabic verse on a page. Pages prefix each verse with "(
     * verse|surah ): ", as "( 2|1 )" for verse 2 shows. The comment screen uses ':' in place of
     * '|', hence the replace in the log-in test.
     */
    static final String AR_1_1 = "( 1|1 ): \u0628\u0650\u0633\u06e1\u0645\u0650";

    /**
     * The like stored first is for en.sahih, surah 1, verse 2. The expected count is computed from
     * the store after the swipe rather than hard-coded, so it follows whatever that table already
     * holds.
     */
    @Test
    public void swipesThroughTheEditionsChosenInThePickerAndToTheNextVerseWithItsCounts() throws Exception {
        Backend.store().insert("verse_likes", new JSONObject().put("quranID", "en.sahih").put("surahID", "1")
                .put("verseID", "2").put("userID", "2"));
        chooseSaheehInternational();
        ReadAyat reader = open();
        ViewPager pager = reader.findViewById(R.id.viewPager);

        // A leftward horizontal swipe from the Arabic page moves to the next chosen edition, the
        // English text of the same verse, and the translator line names that edition.
        swipe(pager, 300, 150, 50, 150);
        Idle.until(() -> shows(pager, "( 1|1 ): In the name of Allah, the Entirely Merciful"));
        assertEquals("By: Saheeh International", Views.text(reader.getWindow().getDecorView(), R.id.txtTranslatorName));

        // An upward vertical drag moves to the next verse, so the page index becomes 1 and the
        // page shows verse 2.
        swipe(pager, 150, 300, 150, 50);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shows(pager, "( 2|1 ): [All] praise is [due] to Allah"));
        View likes = reader.findViewById(R.id.btnLikesReading);
        // The likes button stays GONE until this verse's count arrives, so it is checked hidden
        // before the wait for it to show the stored count.
        assertEquals(View.GONE, likes.getVisibility());
        String count = String.valueOf(Backend.store().count("verse_likes", l -> l.optString("quranID").equals("en.sahih")
                && l.optString("surahID").equals("1") && l.optString("verseID").equals("2")));
        Idle.until(() -> likes.getVisibility() == View.VISIBLE && ((TextView) likes).getText().toString().equals(count));

        // Swiping left past the last chosen edition hides the pager and shows the add button in
        // its place.
        swipe(pager, 300, 150, 50, 150);
        View addMore = reader.findViewById(R.id.btnAddMore);
        assertEquals(View.VISIBLE, addMore.getVisibility());
        assertEquals(View.GONE, pager.getVisibility());

        // A double tap on the add button is no single tap; a single tap opens the picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both taps are timed from one base time, and the second down comes 200 ms after the
        // first, close enough to form one double tap.
        long t = SystemClock.uptimeMillis();
        QuranTest.touch(addMore, t, t, MotionEvent.ACTION_DOWN);
        QuranTest.touch(addMore, t, t + 50, MotionEvent.ACTION_UP);
        QuranTest.touch(addMore, t + 200, t + 200, MotionEvent.ACTION_DOWN);
        QuranTest.touch(addMore, t + 200, t + 320, MotionEvent.ACTION_UP);
        // Idling for a second lets any delayed tap handling run before the test checks that no
        // activity was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(reader).getNextStartedActivity());
        // A fresh base time after the idle makes this lone down/up pair a single tap, which must
        // start LanguageSlection.
        t = SystemClock.uptimeMillis();
        QuranTest.touch(addMore, t, t, MotionEvent.ACTION_DOWN);
        QuranTest.touch(addMore, t, t + 50, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LanguageSlection.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressShowsAgainAfterAScreenWasDestroyedWithItsProgressOpen() {
        // A progress dialog is left attached to an activity that is then destroyed. A second
        // MyProgressDialog on a new activity must still show afterwards.
        ActivityController<Activity> left = Robolectric.buildActivity(Activity.class).setup();
        MyProgressDialog leaked = new MyProgressDialog(left.get());
        leaked.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The decor view must be attached, so the later removeViewImmediate has a view to remove.
        assertTrue(leaked.getWindow().getDecorView().isAttachedToWindow());
        left.pause().stop().destroy();
        // As the system does with the windows a destroyed activity leaves open.
        left.get().getWindowManager().removeViewImmediate(leaked.getWindow().getDecorView());
        MyProgressDialog next = new MyProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        next.show();
        assertTrue(next.isShowing());
        next.dismiss();
    }

    @Test
    public void logsInAfterAFailedTryToOpenTheVersesLikesAndCommentsAndComment() throws Exception {
        // Tapping comment while logged out opens the log-in dialog. The first try uses a wrong
        // password and must show the server's message in an alert.
        ReadAyat reader = open();
        reader.findViewById(R.id.btnCommentReading).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.txtEmailLogin_dialog)).setText(Session.USER);
        ((EditText) login.findViewById(R.id.txtPasswordLogin_dialog)).setText("wrong");
        login.findViewById(R.id.btn_Login_dialog).performClick();
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) login.findViewById(R.id.txtPasswordLogin_dialog)).setText("user123");
        login.findViewById(R.id.btn_Login_dialog).performClick();
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(reader).getNextStartedActivity()) != null);
        // Robolectric records started intents without launching them, so the intent is built into
        // a CommentLike activity here.
        CommentLike screen = Robolectric.buildActivity(CommentLike.class, next[0]).setup().get();
        Idle.until(() -> screen.findViewById(R.id.btnSendCommentLikes) != null);
        assertTrue(Views.text(screen.getWindow().getDecorView(), R.id.txtAyatSelected).startsWith(AR_1_1.replace('|', ':')));
        // nanoTime makes the text unique, so the store lookup below finds this comment's row and
        // no other.
        String comment = "After log-in " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.eTxtCommentLikes)).setText(comment);
        screen.findViewById(R.id.btnSendCommentLikes).performClick();
        Views.row(screen, R.id.txtCommentDetails_itemComment, comment);
        // userID 2 is Session.USER's account, the same id that ShellTest sees as
        // UserDetailActivity#2.
        assertEquals("2", Backend.store().first("verse_comments", c -> c.optString("comment").equals(comment)).getString("userID"));
    }

    @Test
    public void pickerListsTheTextEditionsAndDownloadsOneForTheReaders() throws Exception {
        // chooseSaheehInternational() already waited for the download, so the stored array is
        // complete here.
        LanguageSlection picker = chooseSaheehInternational();
        View simple = Views.row(picker, R.id.txtTranslatorName, "Simple");
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        assertEquals("Arabic", Views.text(list.getChildAt(0), R.id.txtHeader));
        // The Arabic row named Simple, chosen in the first-run list, shows the news_on drawable.
        assertEquals(R.drawable.news_on, QuranTest.heart((ImageView) simple.findViewById(R.id.imgNews_ON_OFF)));
        JSONArray verses = new JSONArray(Session.prefs().getString("ayatArrayen.sahih", ""));
        // 6236 entries, the last being 114:6, show that the whole edition was stored and not cut
        // short.
        assertEquals(6236, verses.length());
        assertEquals("114:6", verses.getJSONObject(6235).getInt("sura") + ":" + verses.getJSONObject(6235).getInt("aya"));

        // ReadAyatActivity reads the same downloaded edition. After paging to item 2, its verse at
        // position 0 must equal QuranTest.EN_1_1.
        ReadAyatActivity reader = QuranTest.open();
        reader.viewPager.setCurrentItem(2);
        assertEquals(QuranTest.EN_1_1, QuranTest.verse(reader, 2, 0));
    }

    @Test
    public void eachVersePageSizesItsOwnTextAndNewVersesRebuildTheShownPages() throws Exception {
        ReadAyat reader = open();
        ViewPager pager = reader.findViewById(R.id.viewPager);
        TextView first = (TextView) Views.all(pager, v -> v.getId() == R.id.txtAyat
                && ((TextView) v).getText().toString().startsWith(AR_1_1)).get(0);
        // 30sp is converted to pixels with the activity's display metrics, so it can be compared
        // with getTextSize, which returns pixels.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, reader.getResources().getDisplayMetrics());
        Idle.until(() -> first.getTextSize() == large);

        ((ViewPagerAdapter) pager.getAdapter()).setArray(new SafeJSONArray("[{\"surah\":1,\"id\":1,\"verse\":\"Replaced\"}]"));
        Idle.until(() -> shows(pager, "( 1|1 ): Replaced"));
    }

    @Test
    public void withTheArabicAloneSwipesFromTheAddButtonBackToIt() {
        ReadAyat reader = open();
        ViewPager pager = reader.findViewById(R.id.viewPager);
        View add = reader.findViewById(R.id.btnAddMore);
        swipe(pager, 50, 150, 300, 150);
        assertEquals(View.VISIBLE, add.getVisibility());
        swipe(add, 50, 20, 300, 20);
        assertEquals(View.VISIBLE, pager.getVisibility());
        swipe(pager, 300, 150, 50, 150);
        assertEquals(View.VISIBLE, add.getVisibility());
        swipe(add, 300, 20, 50, 20);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Coming back from the add button still shows the first verse, and a right swipe from
        // there reaches the button again.
        Idle.until(() -> shows(pager, AR_1_1));
        swipe(pager, 50, 150, 300, 150);
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void picksASurahAfterSwipingToTheNextVerseOfTheSameSurah() {
        ReadAyat reader = open();
        ViewPager pager = reader.findViewById(R.id.viewPager);
        swipe(pager, 150, 300, 150, 50);
        assertEquals(1, pager.getCurrentItem());
        ReadAyat.spinnerSurah.setSelection(1);
        Idle.until(() -> pager.getCurrentItem() == 7);
    }

    /** From Splash's first-run list, LanguageSlection downloads the whole list, and Saheeh International is chosen in it. */
    static LanguageSlection chooseSaheehInternational() {
        // Sets the stored language list to the Arabic entry alone, as in the first-run list.
        QuranTest.languages(QuranTest.ARABIC);
        LanguageSlection picker = Robolectric.buildActivity(LanguageSlection.class).setup().get();
        // The tap goes to the row's listLayoutLanguage, not to its text view, and it starts the
        // download.
        Views.row(picker, R.id.txtTranslatorName, "Saheeh International").findViewById(R.id.listLayoutLanguage).performClick();
        // The download is done once the verses are stored under "ayatArray" plus the edition's ID.
        Idle.until(() -> Session.prefs().getString("ayatArrayen.sahih", "").length() > 0);
        return picker;
    }

    /** Opens ReadAyat on the Arabic text, after Splash's first-run settings, and waits for its first verse. */
    static ReadAyat open() {
        // Both the preference and the static ID are set before the activity is built, so its setup
        // already sees the Arabic edition.
        Session.prefs().edit().putBoolean("quran-simple", true).commit();
        ReadAyat.currentQuranID = "quran-simple";
        ReadAyat reader = Robolectric.buildActivity(ReadAyat.class).setup().get();
        Idle.until(() -> shows(reader.findViewById(R.id.viewPager), AR_1_1));
        return reader;
    }

    /** Whether one of the pager's pages shows a verse starting with text. */
    static boolean shows(ViewPager pager, String text) {
        // Matches by prefix, so anything after the given start of the verse does not matter.
        return !Views.all(pager, v -> v.getId() == R.id.txtAyat && ((TextView) v).getText().toString().startsWith(text)).isEmpty();
    }

    static void swipe(View view, float x1, float y1, float x2, float y2) {
        // The down, midpoint move and up share one down time and are 20 ms apart; the coordinates
        // are in the view's own pixels.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
