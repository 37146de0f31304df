/*
 * Handles a failed slider image request by logging the server reply and showing a snackbar whose
 * action reloads the images.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class SliderErrorListener implements Response.ErrorListener {
    final SliderActivity activity;

    SliderErrorListener(SliderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // A null response, or a body without <body, makes indexOf return -1 and substring
            // throw, so the catch logs the bare error instead.
            String body = new String(volleyError.networkResponse.data);
            AppLogger.error("onFailure", "" + body.substring(body.indexOf("<body")));
        } catch (Exception e) {
            AppLogger.error("onFailure", "" + volleyError);
        }
        volleyError.printStackTrace();
        activity.showSnackbar("مشکلی در بارگذاری تصاویر پیش آمد",
                new ReloadClickListener(this), false);
    }
}
