/*
 * Runs a single Robolectric test from a plain main method, so the app can be started and inspected
 * without a test report. The test resolves the manifest's launcher activity, sets it up and waits
 * for the next activity it starts. It builds that activity, lets about five seconds of real time
 * pass, then prints the visible view tree. main prints the trace of each failure and exits 0 on
 * success, 1 otherwise.
 */
package com.pelmenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the launcher activity that the manifest declares, follows the
 * screen it opens, lets its requests arrive (from the stand-in backend, which TestMyApplication
 * starts) and prints what that screen shows.
 */
public final class Launch {

    public static void main(String[] args) {
        // Going through JUnitCore lets RobolectricTestRunner provide the Android application and
        // looper that the nested test relies on.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() {
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The first matching activity is taken. If none declares the launcher category, get(0)
            // throws IndexOutOfBoundsException.
            ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
            Intent launch = new Intent(main).setClassName(app, info.activityInfo.name);
            System.out.println("launcher activity: " + info.activityInfo.name);
            // The launcher activity is only set up, not kept; what matters is the intent it starts
            // next.
            Robolectric.buildActivity(activityClass(launch), launch).setup();
            Intent[] next = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so the one-element array keeps
            // the first non-null result for use after the wait.
            Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            System.out.println("it opens: " + next[0].getComponent().getClassName());
            Activity home = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
            // end is fixed before the wait, so the condition becomes true only after 5000 ms. The
            // 10000 ms timeout leaves room for that.
            long end = System.currentTimeMillis() + 5000;
            Idle.until(() -> System.currentTimeMillis() > end, 10000);
            print(home.getWindow().getDecorView(), "");
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                // The class is loaded by the component's name and cast without a check. A class
                // that is not an Activity would fail later in buildActivity.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view, String indent) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException ignored) {
                    // an id without a resource name
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            if (view instanceof WebView && !Views.html((WebView) view).isEmpty()) {
                // Tags are stripped with a simple regex so only the page text is printed, in
                // quotes like a TextView's text.
                line.append(" \"").append(Views.html((WebView) view).replaceAll("<[^>]*>", "").trim()).append('"');
            }
            // The size shown is the size after layout, which is 0x0 for a view that has not been
            // laid out.
            line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
