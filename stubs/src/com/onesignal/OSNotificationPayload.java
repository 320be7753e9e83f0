// Stand-in for the OneSignal v3 push SDK (not served by any registry here): the content of one
// received notification.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;

    @Override
    public String toString() {
        return "OSNotificationPayload{title=" + title + ", body=" + body + ", additionalData=" + additionalData + "}";
    }
}
