/*
 * Shows a rating prompt as its own activity. The create button opens the app's store page, the
 * cancel button closes the prompt, and touching outside is ignored.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pelmenex.app.models.Logger;

public class DialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rating);
        // The prompt stays open on outside touches, so only one of the two buttons can close it.
        setFinishOnTouchOutside(false);

        findViewById(R.id.btn_Create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApplication();
            }
        });

        findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void rateApplication() {
        String appId = getPackageName();
        // The store link is built from this app's package name, so it points at whatever package
        // is installed.
        Uri uri = Uri.parse("market://details?id=" + appId);

        Logger.debug(">>> uri: " + uri);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }

        // The prompt closes whether or not the store opened.
        finish();

    }
}
