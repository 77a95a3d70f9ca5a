// Stand-in for OneSignal 3.x (not served here): an opened notification.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
