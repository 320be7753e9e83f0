/*
 * Starts the app from its launcher intent and follows it to the home feed. Splash must be the
 * launcher activity and must wait at least three seconds before starting StatusAndPollActivity.
 * Before then it must store the first-run settings, with quran-simple chosen and first in
 * LanguagesToDisplay as language "ar". A home screen built from the started intent must then show
 * the newest stored status.
 */
package com.pelmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherSplashSeedsLanguagesAndOpensTheHomeFeedAfterItsDelay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so this checks that Splash is the
        // declared launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        long start = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // At least 3000 ms of wall-clock time must pass between building Splash and its start of
        // the home screen.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(StatusAndPollActivity.class.getName(), next[0].getComponent().getClassName());

        SharedPreferences prefs = splash.getSharedPreferences("TSAWEER", 0);
        assertTrue(prefs.getBoolean("isFirstTime", false));
        assertTrue(prefs.getBoolean("quran-simple", false));
        JSONArray languages = new JSONArray(prefs.getString("LanguagesToDisplay", ""));
        assertEquals("quran-simple", languages.getJSONObject(0).getString("quran_ID"));
        assertEquals("ar", languages.getJSONObject(0).getString("languageID"));

        StatusAndPollActivity home = Robolectric.buildActivity(StatusAndPollActivity.class, next[0]).setup().get();
        List<JSONObject> stored = Backend.store().table("statuses");
        // The last row of the statuses table is the newest. The feed renders its text as HTML,
        // hence rowWithHtml.
        String newest = stored.get(stored.size() - 1).getString("txtbody");
        Idle.until(() -> Views.rowWithHtml(home.findViewById(R.id.recyclerView), newest) != null);
    }
}
