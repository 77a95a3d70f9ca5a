// Stand-in for OneSignal 3.x (not served here): a notification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
