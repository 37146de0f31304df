/*
 * Stand-in for OneSignal 3.x's OSNotification (see OneSignal.java for why).
 */
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
}
