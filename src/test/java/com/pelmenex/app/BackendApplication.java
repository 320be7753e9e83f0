package com.pelmenex.app;

import java.lang.reflect.Field;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The app's Application for tests and the start command (robolectric.properties names it): starts
 * the stand-in backend once, inside Robolectric's sandbox, so that tests reach the same running
 * server through backend.Backend.store() (a server started outside the sandbox would be another
 * copy of the Backend class, which the sandbox loads anew). Each test gets a new Application, so it
 * also undoes what one test can leave behind for the next.
 */
public class BackendApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in backend did not start", e);
        }
        // ButterKnife ignores a bound click until a message on the main looper re-enables clicks; a
        // test that ends right after such a click loses that message, and with it every later test's
        // bound clicks (the flag is static).
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
