package com.pelmenex.app;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Lets tests reach the stand-in backend that BackendListener started: Robolectric loads the backend's
 * classes (and the org.json they share with tests) from the ordinary class path instead of giving each
 * sandbox its own copy, whose server would never have been started. Found through META-INF/services.
 */
public class BackendConfigurer extends AndroidConfigurer {

    public BackendConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("backend.").doNotAcquirePackage("org.json.");
    }
}
