package com.pelmenex.app;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;
import java.util.List;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric uses this in place of the manifest's MyApplication (same package, "Test" prefix). It
 * starts the stand-in backend inside the test's class loader once, so that tests read the same
 * backend.Backend.store() that serves the app's requests, then starts the app as MyApplication does.
 * Each test gets a new application, as a new process would, but library statics live on across tests:
 * Glide's tag state is cleared for MyApplication's ViewTarget.setTagId (allowed before a process's
 * first image request), and ButterKnife's click debounce, which a main-looper post re-opens and which
 * a test's last click may have left closed (Robolectric drops posts left at the end of a test).
 * At the end of each test it fails the test if the app asked the backend for anything over plain http.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Backend.start();
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in backend did not start", e);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        List<String> cleartext = Backend.takeCleartext();
        if (!cleartext.isEmpty()) {
            throw new AssertionError("asked over plain http: " + cleartext);
        }
    }
}
