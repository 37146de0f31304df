/*
 * Handles the server's reply to a discount-code check. If the reply has an "error" key, its text
 * is shown and handling stops. Otherwise the category ids, percent and ceiling are stored on the
 * activity, and the discount is applied only if the cart matches those categories. Applying it
 * redraws the price summary and disables the code field and button, so a second code can't be
 * sent. A malformed reply shows a generic failure message.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DiscountResponseListener implements Response.Listener<JSONObject> {
    final SubmitOrderActivity activity;
    final DialogFragment fragment;

    DiscountResponseListener(SubmitOrderActivity activity, DialogFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("onResponse", "" + response);
        // Dismiss failures are swallowed so the reply is still handled.
        try {
            fragment.dismiss();
        } catch (Exception ex) {
        }

        try {
            if (response.has("error")) {
                AppHelper.showSimpleMessage(response.getString("error"), activity);
                return;
            }

            List<Integer> ids = activity.parseCategoryIds(response.getString("categoryIds"));
            activity.offCodePercent = response.getInt("off");
            activity.offCodeCeiling = response.getInt("ceiling");
            if (activity.cartMatchesCategories(ids)) {
                StringBuilder message = new StringBuilder();
                message.append("این کد تخفیف، دارای ")
                        .append(activity.offCodePercent)
                        .append("% تخفیف");
                // A ceiling of 0 or less counts as no cap, so the limit clause is left out of the
                // message.
                if (activity.offCodeCeiling > 0) {
                    message.append(" تا سقف ")
                            .append(activity.offCodeCeiling)
                            .append(" تومان");
                }
                // a category id of 0 means the code applies to every category
                if (!ids.contains(0)) {
                    message.append(" و شامل غذاهایی که در دسته بندی ")
                            .append(activity.joinCategoryNames(ids))
                            .append(" هستند می شود که روی فاکتور شما اعمال شد.");
                } else {
                    message.append(" است که روی فاکتور شما اعمال شد.");
                }
                AppHelper.showSimpleMessage(message.toString(), activity);
                // The categories are stored only when they match, and before the summary refresh
                // that follows.
                activity.offCodeCategories = ids;

                activity.refreshPriceSummary();

                activity.offCodeInput.setEnabled(false);
                activity.submitOffCodeButton.setEnabled(false);
            } else {
                // Setting the percent back to 0 removes the discount; in this branch the stored
                // categories are left as they were.
                activity.offCodePercent = 0;
                AppHelper.showSimpleMessage("کد تخفیف شامل غذا های سبد خرید شما نمی شود.", activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppHelper.showSimpleMessage("مشکلی در گرفتن اطلاعات کد تخفیف پیش آمد", activity);
        }
    }
}
