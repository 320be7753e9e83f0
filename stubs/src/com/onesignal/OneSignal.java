// Stand-in for the OneSignal v3 push SDK (com.onesignal:OneSignal), not served by any registry here.
// A plain local push service: init records the settings and gives this install a user id made on
// the device (kept in shared preferences, so it is stable); no push server is contacted, so the
// push token handed to idsAvailable is null.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {

    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    /** How a notification is shown while the app is in front. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;
        OSInFocusDisplayOption inFocusDisplayOption = OSInFocusDisplayOption.Notification;
        boolean unsubscribeWhenNotificationsAreDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            inFocusDisplayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        public void init() {
            OneSignal.init(this);
        }
    }

    private static final String TAG = "OneSignal";
    private static final String PREFS = "OneSignal";
    private static final String KEY_USER_ID = "userId";

    private static LOG_LEVEL logCatLevel = LOG_LEVEL.NONE;
    private static Context appContext;
    private static Builder settings;
    private static String userId;
    private static final List<IdsAvailableHandler> pendingHandlers = new ArrayList<>();

    private OneSignal() {
    }

    /** Sets what the service writes to logcat; the second level (shown on screen) is not used. */
    public static void setLogLevel(LOG_LEVEL inLogCatLevel, LOG_LEVEL inVisualLevel) {
        logCatLevel = inLogCatLevel;
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static void init(Builder builder) {
        settings = builder;
        appContext = builder.context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_USER_ID, id).apply();
        }
        userId = id;
        log("init: userId=" + userId + ", inFocusDisplaying=" + builder.inFocusDisplayOption
                + ", unsubscribeWhenNotificationsAreDisabled=" + builder.unsubscribeWhenNotificationsAreDisabled);
        List<IdsAvailableHandler> waiting;
        synchronized (pendingHandlers) {
            waiting = new ArrayList<>(pendingHandlers);
            pendingHandlers.clear();
        }
        for (IdsAvailableHandler handler : waiting) {
            deliverIds(handler);
        }
    }

    /**
     * Calls the handler on the main thread with this install's user id and a null push token.
     * Before init the handler waits and is called once init has run.
     */
    public static void idsAvailable(IdsAvailableHandler handler) {
        if (userId == null) {
            synchronized (pendingHandlers) {
                pendingHandlers.add(handler);
            }
            return;
        }
        deliverIds(handler);
    }

    private static void deliverIds(final IdsAvailableHandler handler) {
        final String id = userId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                log("idsAvailable: userId=" + id);
                handler.idsAvailable(id, null);
            }
        });
    }

    static void log(String message) {
        if (logCatLevel == LOG_LEVEL.VERBOSE) {
            Log.v(TAG, message);
        }
    }
}
