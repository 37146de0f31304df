/*
 * Stand-in for OneSignal 3.x's OSNotificationReceivedResult (see OneSignal.java for why).
 */
package com.onesignal;

public class OSNotificationReceivedResult {

    public OSNotificationPayload payload;
}
