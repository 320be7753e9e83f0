/*
 * Shows a preference screen built from the demoprefences XML resource through the deprecated
 * PreferenceActivity API.
 */
package com.pelmenex.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AmbilWarnaDemoPreferenceActivity extends PreferenceActivity {
    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.demoprefences);
    }
}
