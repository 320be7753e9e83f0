package com.pelmenex.app;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

import backend.Backend;

/**
 * The application under Robolectric (robolectric.properties): starts the stand-in backend first, once
 * per run, inside the test sandbox, so that tests reach the same backend.Backend.store() that serves
 * the app's requests (a server started outside the sandbox is another copy of its classes). Each test
 * gets a new application, as a new process would; Glide's tag state lives on across tests, so it is
 * cleared for MyApplication's ViewTarget.setTagId, which a process allows before its first request.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Backend.start();
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
