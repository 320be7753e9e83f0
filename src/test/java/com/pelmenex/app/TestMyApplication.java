package com.pelmenex.app;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The application under Robolectric (robolectric.properties): starts the stand-in backend first, once
 * per run, inside the test sandbox, so that tests reach the same backend.Backend.store() that serves
 * the app's requests (a server started outside the sandbox is another copy of its classes). Each test
 * gets a new application, as a new process would, but library statics live on across tests: Glide's
 * tag state is cleared for MyApplication's ViewTarget.setTagId (allowed before a process's first
 * request), and ButterKnife's click debounce, which a test's last click may have left closed.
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
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
