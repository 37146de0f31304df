/*
 * Handles a failed discount-code request by closing the waiting dialog, logging the error and
 * showing the user a fixed message.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

class DiscountErrorListener implements Response.ErrorListener {

    final SubmitOrderActivity activity;
    final DialogFragment fragment;

    DiscountErrorListener(SubmitOrderActivity activity, DialogFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed dismiss, for example when the dialog is already gone, is swallowed so the error
        // is still logged and reported.
        try {
            fragment.dismiss();
        } catch (Exception ex) {
        }
        AppLogger.logErrorResponse(error);
        AppHelper.showSimpleMessage("مشکلی در گرفتن اطلاعات کد تخفیف پیش آمد", activity);
    }
}
