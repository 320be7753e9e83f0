/*
 * Checks the app's outer screens under Robolectric: the home drawer for logged-out, user and admin
 * sessions, the rating dialog, a test screen and a colour preference screen, and a failed log-in.
 * drawerTargets() builds a fresh home screen on each call and records what each menu row opens.
 * Whatever session Session.logIn stored before the call therefore decides the list it returns.
 */
package com.pelmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /** Taps each drawer row and returns the screen each opens (or "login prompt"). */
    private static List<String> drawerTargets() {
        // Grants the camera and storage permissions that Permissions.isMediaPermissionGranted asks
        // for, before the home screen opens.
        Session.grantMedia();
        StatusAndPollActivity home = Robolectric.buildActivity(StatusAndPollActivity.class).setup().get();
        ListView menu = home.findViewById(R.id.listMenuItem);
        List<String> targets = new ArrayList<>();
        // Rows 0 and 1 are skipped, and each later row is clicked with its adapter view.
        for (int i = 2; i < menu.getAdapter().getCount(); i++) {
            String type = ((com.pelmenex.app.models.SafeJSONObject) menu.getAdapter().getItem(i)).getString("MENU_TYPE");
            // The logout row is recorded by its type and never clicked.
            if (type.equals("LOGOUT")) {
                targets.add(type);
                continue;
            }
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            Idle.until(() -> true);
            Intent next = shadowOf(home).getNextStartedActivity();
            // No started activity while a sweet dialog is open means the row asked for a log-in.
            // The short class name loses its leading dot, and an "id" extra is added after '#', as
            // in UserDetailActivity#2.
            targets.add(next == null ? (Views.sweet() != null ? "login prompt" : "nothing")
                    : next.getComponent().getShortClassName().replace(".", "") + (next.hasExtra("id") ? "#" + next.getStringExtra("id") : ""));
            // Dismissing the prompt keeps it from being read as the next row's result.
            if (Views.sweet() != null) {
                Views.sweet().dismiss();
            }
        }
        return targets;
    }

    @Test
    public void drawerOpensEachScreenAndAdminOnlyForAdmins() throws Exception {
        // Logged out, the first row gives a log-in prompt and the last opens LoginActivity, and
        // there is no LOGOUT row.
        assertEquals(List.of("login prompt", "ReadAyatActivity", "IslamActivity", "ChatRoomActivity", "QuizActivity",
                "AmaQuestionActivity", "LoginActivity"), drawerTargets());
        Session.logIn(Session.USER);
        // As USER, the first row opens DMAtivity and the profile row carries the id 2.
        assertEquals(List.of("DMAtivity", "ReadAyatActivity", "IslamActivity", "ChatRoomActivity", "QuizActivity",
                "AmaQuestionActivity", "UserDetailActivity#2", "LOGOUT"), drawerTargets());
        Session.logIn(Session.ADMIN);
        // An admin gets an extra PendingSectionActivity row, and the profile row carries the id 1.
        assertEquals(List.of("DMAtivity", "ReadAyatActivity", "IslamActivity", "ChatRoomActivity", "QuizActivity",
                "AmaQuestionActivity", "UserDetailActivity#1", "PendingSectionActivity", "LOGOUT"), drawerTargets());
    }

    @Test
    public void ratingPromptOpensTheMarketOrSaysThereIsNone() {
        // The create button starts a market view for the app's package and finishes the dialog.
        Activity rating = Robolectric.buildActivity(DialogActivity.class).setup().get();
        rating.findViewById(R.id.btn_Create).performClick();
        Intent market = shadowOf(rating).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.pelmenex.app"), market.getData());
        assertTrue(rating.isFinishing());

        // checkActivities(true) makes a start fail when no activity can handle the intent. This is
        // how the no-market branch and its toast are reached.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity noMarket = Robolectric.buildActivity(DialogActivity.class).setup().get();
        noMarket.findViewById(R.id.btn_Create).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        assertTrue(noMarket.isFinishing());

        // Cancel finishes the dialog without starting anything.
        Activity cancelled = Robolectric.buildActivity(DialogActivity.class).setup().get();
        cancelled.findViewById(R.id.btn_Cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(null, shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void testAndColourPreferenceScreensOpen() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        Drawable background = test.findViewById(R.id.layoutMain).getBackground();
        assertEquals(5000, background.getLevel());

        PreferenceActivity prefs = Robolectric.buildActivity(AmbilWarnaDemoPreferenceActivity.class).setup().get();
        // The "color" preference must be built as the library's AmbilWarnaPreference, which is
        // checked by class name.
        assertEquals("yuku.ambilwarna.widget.AmbilWarnaPreference",
                prefs.getPreferenceScreen().findPreference("color").getClass().getName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtEmailLogin)).setText(Session.USER);
        ((EditText) login.findViewById(R.id.txtPasswordLogin)).setText("not-the-password");
        login.findViewById(R.id.btn_Login).performClick();
        Idle.until(() -> Views.sweet() != null && "Invalid email or password".equals(Views.sweet().getContentText()));
        // A failed log-in must leave isLoggedIN unset, so the default false is read.
        assertFalse(Session.prefs().getBoolean("isLoggedIN", false));
    }
}
