/*
 * Reacts to the outcome of the prize wheel shown while submitting an order. A null result, a null
 * failure reason, or dismissal of the failure dialog lead to navigateToOrders, which clears the
 * cart, closes the submit screen and opens the orders list. A type 1 result sets a cached food as
 * the prize, and a type 2 result stores a numeric value. Both refresh the price summary and submit
 * the order with true, and any other type navigates inline and then refreshes the data.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.dialogs.WheelDialog;
import com.ixdeza.pizzatirazhe.entity.Food;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import org.json.JSONObject;

class WheelResultListener implements WheelDialog.WheelCallback {
    final SubmitOrderActivity activity;
    WheelResultListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the cart before finishing the submit screen. It then broadcasts the finish action
     * with this screen's simple class name as the "name" extra, and starts the orders screen last.
     */
    final void navigateToOrders() {
        activity.clearCart();
        activity.finish();
        Intent finishIntent = new Intent("com.ixdeza.FINISH_ACTIVITY_ACTION").
                putExtra("name", SubmitOrderActivity.class.getSimpleName());
        activity.sendBroadcast(finishIntent);
        activity.startActivity(new Intent(activity, MyOrdersActivity.class));
    }

    @Override
    public void onResult(JSONObject result) {
        AppLogger.info("onWheelEnded", "" + result);
        // A null result counts as no prize: data is refreshed and the user leaves for the orders
        // list.
        if(result == null) {
            MyApplication.getInstance().refreshData();
            navigateToOrders();
            return;
        }
        try {
            // getInt throws when "type" or "value" is missing or not numeric. The catch below only
            // prints the stack trace, so in that case neither navigation nor submission happens.
            if(result.getInt("type") == 1) {
                final Food food = AppHelper.findCachedFoodById(result.getInt("value"));
                // If the prize food is not in the cache, a message is shown and the order is not
                // submitted.
                if(food == null) {
                    AppHelper.showSimpleMessage("متاسفانه مشکلی در ثبت جایزه پیش امد", activity);
                    return;
                }
                MyApplication.getInstance().setSelectedFood(food);
                // The item layout is emptied so that renderCartItems starts from no views.
                activity.foodItemLayout.removeAllViews();
                activity.renderCartItems();
                activity.refreshPriceSummary();
                activity.submitOrder(true);
            }
            else if(result.getInt("type") == 2) {
                // The value is passed on unchanged, for example 10 is stored as 10, before the
                // summary is recomputed.
                final int percent = result.getInt("value");
                MyApplication.getInstance().setSelectedPosition(percent);
                activity.refreshPriceSummary();
                activity.submitOrder(true);
            }
            else {
                // These are the same steps as navigateToOrders, followed by a data refresh.
                activity.clearCart();
                activity.finish();
                Intent finishIntent = new Intent("com.ixdeza.FINISH_ACTIVITY_ACTION").
                        putExtra("name", SubmitOrderActivity.class.getSimpleName());
                activity.sendBroadcast(finishIntent);
                activity.startActivity(new Intent(activity, MyOrdersActivity.class));
                MyApplication.getInstance().refreshData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(String reason) {
        MyApplication.getInstance().refreshData();
        // Data is refreshed in every failure case. A null reason skips the dialog, while otherwise
        // navigation waits until the dialog is dismissed.
        if(reason == null) {
            navigateToOrders();
            return;
        }
        AppHelper.showCustomDialog(activity, null, reason, "بسیار خوب", null, null, null, new DialogDismissListener(this));
    }
}
