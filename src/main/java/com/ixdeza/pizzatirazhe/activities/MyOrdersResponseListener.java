package com.ixdeza.pizzatirazhe.activities;

import org.json.JSONArray;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class MyOrdersResponseListener implements Response.Listener<JSONArray> {

    final MyOrdersActivity activity;
    final boolean reset;

    MyOrdersResponseListener(MyOrdersActivity activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public void onResponse(JSONArray response) {
        AppLogger.info("response", "" + response);
        activity.hideProgress();
        if (reset) {
            activity.ordersAdapter.appendOrders(AppHelper.parseOrders(response));
        } else {
            activity.ordersAdapter.setOrders(AppHelper.parseOrders(response));
        }
        activity.scrollListener.setCurrentPage(activity.offset++);
        activity.showContent();
    }
}
