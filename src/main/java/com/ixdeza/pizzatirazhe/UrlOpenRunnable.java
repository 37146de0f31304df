/*
 * Opens a notification's launch URL in a viewing activity, using the notification handler's
 * application as the context.
 */
package com.ixdeza.pizzatirazhe;

import android.content.Intent;
import android.net.Uri;

class UrlOpenRunnable implements Runnable {
    final MyApplication.NotificationOpenedListener notificationHandler;
    final String url;

    UrlOpenRunnable(MyApplication.NotificationOpenedListener handler, String url) {
        this.notificationHandler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        // Any failure while parsing or starting, such as no app being able to handle the URL, is
        // only printed.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationHandler.getApplication().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
