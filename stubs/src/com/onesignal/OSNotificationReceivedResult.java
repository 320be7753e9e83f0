// Stand-in for the OneSignal v3 push SDK (not served by any registry here): what
// NotificationExtenderService.onNotificationProcessing receives for one notification.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    /** True when the notification is restored after a reboot or app update rather than new. */
    public boolean restoring;
    /** True when the app was in front when the notification arrived. */
    public boolean isAppInFocus;

    @Override
    public String toString() {
        return "OSNotificationReceivedResult{payload=" + payload + ", restoring=" + restoring
                + ", isAppInFocus=" + isAppInFocus + "}";
    }
}
