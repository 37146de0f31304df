/*
 * Handles a failed segments request. It closes the progress dialog, logs the error, and shows an
 * error dialog whose retry button goes to RetryDialogCallback. That dialog's cancel button has no
 * listener, so the wheel dialog stays open.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rey.material.app.DialogFragment;

import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class WheelErrorListener implements Response.ErrorListener {

    final WheelDialog dialog;
    final DialogFragment fragment;

    WheelErrorListener(WheelDialog dialog, DialogFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }


    @Override
    public void onErrorResponse(VolleyError e) {
        try {
            fragment.dismiss();
        } catch (Exception ignore) {
        }
        AppLogger.logErrorResponse(e);
        AppHelper.showCustomDialog(dialog.activity, "خطا", "مشکلی در بارگذاری اطلاعات پیش آمد", "تلاش مجدد", "لغو", new RetryDialogCallback(this), null, null);
    }
}
