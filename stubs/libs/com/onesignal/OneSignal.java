/*
 * Stand-in for the OneSignal SDK 3.x (com.onesignal:OneSignal). 3.x is served but its Firebase and
 * Play-services dependencies are not, so it cannot resolve here. This holds the members the app
 * calls, keeps the tags it is sent, and takes pushes through deliver(), which shows them like the
 * SDK does (through the app's NotificationExtenderService) and hands them to the opened handler.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OneSignal {

    private static NotificationOpenedHandler openedHandler;
    private static final Map<String, String> tags = new HashMap<>();

    private OneSignal() {
    }

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {

        private NotificationOpenedHandler openedHandler;

        private Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        /**
         * Subscription state is not kept here, so this changes nothing.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /**
         * deliver() always shows a notification, which is what Notification asks for.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public void init() {
            OneSignal.openedHandler = openedHandler;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTag(String key, String value) {
        synchronized (tags) {
            // An empty value is kept here as a tag, while OneSignal deletes the tag for an empty
            // value.
            tags.put(key, value);
        }
    }

    public static void sendTags(JSONObject keyValues) {
        synchronized (tags) {
            Iterator<String> keys = keyValues.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                tags.put(key, keyValues.optString(key));
            }
        }
    }

    /**
     * Delivers a push as the SDK does: the app's extender service gets it first and the default
     * notification is shown unless the service shows its own; then the push is opened, as when the
     * user taps it, through the handler registered by init(). push holds "title", "body" (or
     * "alert"), "launchURL" and an "additionalData" object, each optional. Call on the main
     * thread.
     */
    public static void deliver(Context context, JSONObject push) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = push.optString("title", null);
        payload.body = push.has("body") ? push.optString("body", null) : push.optString("alert", null);
        payload.launchURL = push.optString("launchURL", null);
        payload.additionalData = push.optJSONObject("additionalData");

        OSNotificationReceivedResult received = new OSNotificationReceivedResult();
        received.payload = payload;
        NotificationExtenderService.process(context.getApplicationContext(), received);

        if (openedHandler != null) {
            OSNotificationOpenResult opened = new OSNotificationOpenResult();
            opened.notification = new OSNotification();
            opened.notification.payload = payload;
            openedHandler.notificationOpened(opened);
        }
    }
}
