package com.ixdeza.pizzatirazhe.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

/**
 * Logs why a seen request failed. It logs the response body when one arrived, or the error itself
 * when reading the body throws, such as when no network response exists.
 */
class MessageSeenErrorListener implements Response.ErrorListener {

    final MessageAdapter adapter;

    MessageSeenErrorListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            String body = new String(error.networkResponse.data);
            AppLogger.error("onFailure", "" + body);
        } catch (Exception ignored) {
            AppLogger.error("onFailure", "" + error);
        }
    }
}
