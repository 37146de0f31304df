/*
 * Logs a failed main data request and shows a snackbar whose action retries through
 * MainRetryClickListener.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class MainErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    MainErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Logs the raw response body when there is one. A null networkResponse throws here,
            // and the catch logs the error object instead.
            AppLogger.error("onFailure", "" + new String(error.networkResponse.data));
        } catch (Exception ex) {
            AppLogger.error("onFailure", "" + error);
        }
        error.printStackTrace();
        activity.showSnackbar("مشکلی در بارگذاری اطلاعات پیش آمد", new MainRetryClickListener(this), true);
    }
}
