/*
 * Handles a successful reply to an order or prize submission. For a prize, the activity finishes
 * and broadcasts a close action, then opens the orders list, clears the cart and asks the
 * application to refresh its data. For a normal order, the new order id is stored and a
 * confirmation dialog is shown; dismissing it leads on to the checkout dialog through
 * SubmitOrderDismissListener.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.rey.material.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

class OrderSubmitResponseListener implements Response.Listener<JSONObject> {

    final SubmitOrderActivity activity;
    final DialogFragment fragment;
    final boolean prize;

    OrderSubmitResponseListener(SubmitOrderActivity activity, DialogFragment fragment, boolean prize) {
        this.activity = activity;
        this.fragment = fragment;
        this.prize = prize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("onResponse", "" + response);
        try {
            // A failed dismiss is ignored so the reply is still processed.
            fragment.dismiss();
        } catch (Exception ex) {
        }

        if (prize) {
            new Intent().putExtra("message", "جایزه شما با موفقیت ثبت شد.");
            activity.finish();
            Intent closeIntent = new Intent("com.ixdeza.FINISH_ACTIVITY_ACTION");
            // The broadcast carries this activity's simple class name under the "name" extra.
            closeIntent.putExtra("name", SubmitOrderActivity.class.getSimpleName());
            activity.sendBroadcast(closeIntent);
            activity.startActivity(new Intent(activity, MyOrdersActivity.class));
            activity.clearCart();

            MyApplication.getInstance().refreshData();
        } else {
            try {
                // A missing "id" throws JSONException, which is only printed, so no confirmation
                // dialog appears.
                activity.orderId = response.getInt("id");
                AppHelper.showCustomDialog(activity,
                        null,
                        "سفارش شما با موفقیت ثبت شد." +
                                "\nشما از بخش سفارش های من، می توانید وضعیت سفارشتان را ببینید.",
                        "بسیار خوب", null,
                        null, null, new SubmitOrderDismissListener(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
