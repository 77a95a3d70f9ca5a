// Stand-in for OneSignal 3.x (not served here): a notification's payload.
package com.onesignal;

public class OSNotificationPayload {
    public String launchURL;
}
