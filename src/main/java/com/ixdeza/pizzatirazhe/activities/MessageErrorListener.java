/*
 * Logs a failed messages request and offers a snackbar that retries through
 * MessageRetryClickListener.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class MessageErrorListener implements Response.ErrorListener {
    final MyMessageActivity activity;

    MessageErrorListener(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Only the part from "<body" onward is logged. If that marker is absent, indexOf
            // returns -1 and substring throws, as a null networkResponse does, and the catch logs
            // the error object instead.
            String response = new String(error.networkResponse.data);
            AppLogger.error("onFailure", "" + response.substring(response.indexOf("<body")));
        } catch (Exception ex) {
            AppLogger.error("onFailure", "" + error);
        }
        activity.showSnackbar("مشکلی در بارگذاری پیام های شما پیش آمد.",
                new MessageRetryClickListener(this), true);
    }
}
