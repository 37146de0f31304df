/*
 * Handles a failed image download by logging the response and offering a reload through a
 * snackbar.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class ImageLoadErrorListener implements Response.ErrorListener {
    final SliderActivity2 activity;

    ImageLoadErrorListener(SliderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // If the response or its body is missing, or the text has no "<body" (indexOf returns -1,
        // so substring throws), the catch logs the error's string form instead.
        try {
            String errString = new String(error.networkResponse.data);
            AppLogger.error("onFailure", errString.substring(errString.indexOf("<body")));
        } catch (Exception e1) {
            AppLogger.error("onFailure", error + "");
        }
        error.printStackTrace();
        activity.showSnackbar("مشکلی در بارگذاری تصاویر پیش آمد",
                new ReloadPagerClickListener(this), false);
    }
}
