/*
 * Stand-in for OneSignal 3.x's OSNotificationPayload (see OneSignal.java for why): the fields the
 * app reads.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public String title;
    public String body;
    public String launchURL;
    public JSONObject additionalData;
}
