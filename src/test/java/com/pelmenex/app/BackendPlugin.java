package com.pelmenex.app;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import backend.Backend;

/**
 * Starts the stand-in backend inside the Robolectric sandbox, as each test's application is set up (once a
 * sandbox: later calls find it running). Started there, the server and the tests share one Store class and
 * its data, so backend.Backend.store() in a test reads what the screens' requests stored.
 */
public class BackendPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in backend did not start", e);
        }
    }
}
