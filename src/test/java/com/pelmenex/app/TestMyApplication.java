package com.pelmenex.app;

import java.lang.reflect.Field;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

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
            // ButterKnife ignores clicks until a main-looper post re-enables them; Robolectric drops
            // posts left at the end of a test, so each test starts with clicks enabled.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in backend did not start", e);
        }
        super.onCreate();
    }
}
