// Stand-in for the OneSignal push SDK's notification action: the id of the button pressed.
package com.onesignal;

public class OSNotificationAction {

    /**
     * Only actionID is carried; the real class also holds the action type.
     */
    public String actionID;
}
