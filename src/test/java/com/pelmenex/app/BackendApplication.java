package com.pelmenex.app;

import backend.Backend;

/**
 * The app's Application for tests and the start command (robolectric.properties names it): starts
 * the stand-in backend once, inside Robolectric's sandbox, so that tests reach the same running
 * server through backend.Backend.store() (a server started outside the sandbox would be another
 * copy of the Backend class, which the sandbox loads anew).
 */
public class BackendApplication extends MyApplication {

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
