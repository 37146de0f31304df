/*
 * Intercepts incoming OneSignal pushes. Only pushes whose additional data has a "fromAPI" key are
 * displayed here, with NotificationTitleBuilder overriding the title; all others go to OneSignal's
 * default handling.
 */
package com.ixdeza.pizzatirazhe.services;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;

public class NotificationUpdaterService extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult osNotification) {
        JSONObject customDataJsonObject = osNotification.payload.additionalData;
        if (customDataJsonObject != null && customDataJsonObject.has("fromAPI")) {
            NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
            overrideSettings.extender = new NotificationTitleBuilder(this, osNotification);
            displayNotification(overrideSettings);
            // Returning true tells OneSignal this notification was handled, so its default display
            // is skipped.
            return true;
        }

        return false;
    }
}
