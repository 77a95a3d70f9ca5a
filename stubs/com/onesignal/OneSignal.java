// Stand-in for OneSignal 3.x (not served here): init does nothing on the network.
// Test hook: OneSignal.getNotificationOpenedHandler() returns the handler set by the last init().
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static volatile NotificationOpenedHandler openedHandler;

    public static NotificationOpenedHandler getNotificationOpenedHandler() { return openedHandler; }

    public static Builder startInit(Context context) { return new Builder(); }

    public static class Builder {
        public NotificationOpenedHandler handler;
        public OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        public boolean unsubscribeWhenDisabled;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler h) { handler = h; return this; }
        public Builder inFocusDisplaying(OSInFocusDisplayOption o) { displayOption = o; return this; }
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean b) { unsubscribeWhenDisabled = b; return this; }
        public void init() { openedHandler = handler; }
    }
}
