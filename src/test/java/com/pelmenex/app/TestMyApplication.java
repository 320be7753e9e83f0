package com.pelmenex.app;

import backend.Backend;

/**
 * Robolectric uses this in place of the manifest's MyApplication (same package, "Test" prefix). It
 * starts the stand-in backend inside the test's class loader once, so that tests can read its data,
 * then starts the app as MyApplication does.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in backend did not start", e);
        }
        super.onCreate();
    }
}
