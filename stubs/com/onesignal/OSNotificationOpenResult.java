// Stand-in for the OneSignal push SDK's opened notification: the action the user took.
package com.onesignal;

public class OSNotificationOpenResult {

    /**
     * Only action is carried; the real result also holds the opened notification.
     */
    public OSNotificationAction action;
}
