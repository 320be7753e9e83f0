package com.pelmenex.app;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import backend.Backend;

/** Starts the stand-in backend once before the first test of the run and stops it after the last. */
public class BackendListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        Backend.start();
    }

    @Override
    public void testRunFinished(Result result) {
        Backend.stop();
    }
}
