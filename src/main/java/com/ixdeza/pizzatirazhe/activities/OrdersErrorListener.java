/*
 * Handles a failed orders request. It hides the progress indicator, logs the Volley error, then
 * shows an error snackbar whose retry action is built from this listener.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class OrdersErrorListener implements Response.ErrorListener {
    final MyOrdersActivity activity;

    OrdersErrorListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideProgress();
        AppLogger.logErrorResponse(error);
        activity.showSnackbar("مشکلی در بارگذاری سفارش ها پیش آمد.", new ErrorRetryClickListener(this), true);
    }
}
