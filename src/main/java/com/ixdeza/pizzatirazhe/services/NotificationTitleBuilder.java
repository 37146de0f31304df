/*
 * Notification extender that sets the notification's title to the "title" string from the push
 * payload's additional data. It returns the same builder, so the other display settings stay as
 * they were.
 */
package com.ixdeza.pizzatirazhe.services;

import android.support.v4.app.NotificationCompat;

import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONException;

class NotificationTitleBuilder implements NotificationCompat.Extender {
    final NotificationUpdaterService service;
    final OSNotificationReceivedResult notification;

    NotificationTitleBuilder(NotificationUpdaterService service, OSNotificationReceivedResult notification) {
        this.service = service;
        this.notification = notification;

    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        // With no "title" key, the JSONException is printed and the builder keeps its existing
        // title.
        try {
            builder.setContentTitle(notification.payload.additionalData.getString("title"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return builder;
    }
}
