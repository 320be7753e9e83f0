/*
 * Runs for each incoming push before it is shown: it bumps a stored received-count, applies the
 * launcher badge from the payload's "badge" field, and, when the payload has a non-empty body,
 * displays the notification with a green accent added through an extender. setBadgeCount and
 * tryParseInt are static, so other code can set the badge from a string too.
 */
package com.pelmenex.app.background_services;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;

import java.math.BigInteger;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;

/**
 * Called after a push notification payload is received on the device, just before it
 * would be displayed. Counts received notifications, applies the launcher badge and
 * sets the accent color of the notification.
 */
public class NotificationExtenderBareBones extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();

        Logger.debug("result: true");

        Logger.debug("result: " + receivedResult);
        Logger.debug("result: " + receivedResult.toString());
        Logger.debug("result: " + receivedResult.isAppInFocus);
        Logger.debug("result: " + receivedResult.payload.body);
        Logger.debug("result: " + receivedResult.restoring);

        // The running count lives in shared preferences under "badgeCount"; the badge applied
        // below comes from the payload instead.
        int badgeCount = UIUtils.getSharedPreferencesInt(this, "badgeCount");
        badgeCount += 1;
        UIUtils.setSharedPreferencesInteger(this, "badgeCount", badgeCount);
        try {
            if (receivedResult.payload.additionalData != null) {
                // getString throws JSONException when "badge" is absent, which skips the badge
                // update and lands in the catch below.
                String badgeValue = receivedResult.payload.additionalData.getString("badge");
                setBadgeCount(badgeValue, this.getApplicationContext());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (receivedResult.payload.body != null && receivedResult.payload.body.length() > 0 ) {
            // Integer.parseInt would reject the color value because its top bit is set;
            // BigInteger.intValue keeps the low 32 bits, giving the negative int that an ARGB
            // color with full alpha needs.
            overrideSettings.extender = new NotificationCompat.Extender() {
                @Override
                public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                    // Opaque green accent color
                    return builder.setColor(new BigInteger("FF379e4b", 16).intValue());
                }
            };

            displayNotification(overrideSettings);

            return true;
        }
        // Both paths return true, which tells the library not to show its own copy, so a payload
        // with a null or empty body is never displayed.
        return true;
    }

    public static void setBadgeCount(String badgeValue, Context context) {
        int count = 0;

        try {
            // Null, empty and non-numeric values all end as 0, and a count of 0 or less skips the
            // call, leaving any existing badge as it is; "3" applies 3.
            if (badgeValue == null || badgeValue.isEmpty()) {
                count = 0;
            } else {
                count = tryParseInt(badgeValue);
            }
            if (count > 0) {
                // applyCountOrThrow throws when the launcher has no badge support, and the empty
                // catch drops that.
                ShortcutBadger.applyCountOrThrow(context, count);
            }
        } catch (ShortcutBadgeException e) {
        }

    }

    static int tryParseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }
}
