/*
 * Handles a page of orders. It hides the progress view and parses the array, appending the orders
 * when more is true and replacing the list otherwise. It then advances the page counter and shows
 * the content.
 */
package com.ixdeza.pizzatirazhe.activities;

import org.json.JSONArray;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class MyOrdersResponseListener implements Response.Listener<JSONArray> {

    final MyOrdersActivity activity;
    final boolean more;

    MyOrdersResponseListener(MyOrdersActivity activity, boolean more) {
        this.activity = activity;
        this.more = more;
    }

    @Override
    public void onResponse(JSONArray response) {
        AppLogger.info("response", "" + response);
        activity.hideProgress();
        if (more) {
            activity.ordersAdapter.appendOrders(AppHelper.parseOrders(response));
        } else {
            activity.ordersAdapter.setOrders(AppHelper.parseOrders(response));
        }
        // Post-increment passes the old offset: with offset 2 the scroll listener gets page 2, and
        // offset becomes 3.
        activity.scrollListener.setCurrentPage(activity.offset++);
        activity.showContent();
    }
}
