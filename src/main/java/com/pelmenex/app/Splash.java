/*
 * Shows the splash layout, writes default reading settings on the first launch, and after three
 * seconds starts StatusAndPollActivity from a background thread. The splash finishes itself as
 * soon as it is paused, so it does not stay in the back stack.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);


        // The flag is written true after the defaults below are saved, so that block runs only
        // while the stored value reads false.
        boolean  isFirstTime = UIUtils.getSharedPreferencesBoolean(this, "isFirstTime");

        if (!isFirstTime) {
            SafeJSONObject safeJSONObject = new SafeJSONObject();
            safeJSONObject.putString("translation", "Arabic");
            safeJSONObject.putString("languageID", "ar");
            safeJSONObject.putString("quran_ID", "quran-simple");
            safeJSONObject.put("type", 2);
            safeJSONObject.putString("tanslator", "Simple");
            safeJSONObject.putBoolean("isSelected", true);
            // The default display list holds a single entry, the Arabic simple text, stored as a
            // JSON array string under LanguagesToDisplay.
            SafeJSONArray array = new SafeJSONArray();
            array.addJSONObject(safeJSONObject);
            UIUtils.setSharedPreferencesString(this, "LanguagesToDisplay", array.toString());
            UIUtils.setSharedPreferencesBoolean(this, "quran-simple", true);
            UIUtils.setSharedPreferencesBoolean(this, "isFirstTime", true);
        }

        Logger.debug("lanaguages: " + UIUtils.getSharedPreferencesString(this, "LanguagesToDisplay"));


        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Starting the next screen in finally means it opens even when the
                    // three-second sleep is interrupted.
                    Intent intent = new Intent(Splash.this, StatusAndPollActivity.class);
                    startActivity(intent);
                }
            }
        };
        timerThread.start();

    }

    @Override
    protected void onPause() {
        // Starting StatusAndPollActivity pauses the splash, so the call below removes it and Back
        // cannot return to it.
        super.onPause();
        // do not remember the last activity
        finish();
    }
}
