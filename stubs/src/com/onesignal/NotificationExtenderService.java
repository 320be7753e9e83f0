// Stand-in for the OneSignal v3 push SDK (not served by any registry here): the service the app
// extends to see each notification before it is shown.
//
// How a notification reaches it: start the (subclass) service with an Intent carrying
//   EXTRA_PAYLOAD    String, a JSON object {"title": "...", "body": "...", "additionalData": {...}}
//                    (every key optional);
//   EXTRA_RESTORING  boolean, optional (default false).
// onStartCommand turns it into an OSNotificationReceivedResult and calls onNotificationProcessing.
// When that returns false the notification is shown as it is; when it returns true the subclass has
// handled it (and may have shown it with displayNotification).
package com.onesignal;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

public abstract class NotificationExtenderService extends Service {

    public static final String EXTRA_PAYLOAD = "json_payload";
    public static final String EXTRA_RESTORING = "restoring";
    private static final String CHANNEL_ID = "onesignal_default";

    public static class OverrideSettings {
        /** Applied to the notification's builder last, so it can change anything. */
        public NotificationCompat.Extender extender;
    }

    private OSNotificationReceivedResult currentResult;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            try {
                processNotification(new JSONObject(intent.getStringExtra(EXTRA_PAYLOAD)),
                        intent.getBooleanExtra(EXTRA_RESTORING, false));
            } catch (JSONException e) {
                OneSignal.log("bad notification payload: " + e);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void processNotification(JSONObject json, boolean restoring) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = json.optString("title", null);
        payload.body = json.optString("body", null);
        payload.additionalData = json.optJSONObject("additionalData");

        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        result.restoring = restoring;
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        result.isAppInFocus = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        currentResult = result;
        if (!onNotificationProcessing(result)) {
            displayNotification(new OverrideSettings());
        }
        currentResult = null;
    }

    /** Shows the notification being processed, with the override's extender applied. */
    protected void displayNotification(OverrideSettings overrideSettings) {
        OSNotificationPayload payload = currentResult.payload;
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(
                CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Notifications").build());

        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        CharSequence title = payload.title != null ? payload.title
                : getApplicationInfo().loadLabel(getPackageManager());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(payload.body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payload.body))
                .setAutoCancel(true);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        manager.notify(new Random().nextInt(Integer.MAX_VALUE), builder.build());
    }
}
