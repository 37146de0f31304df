/*
 * Connects the orders list's endless scrolling to loading: when the scroll listener asks for more,
 * the next orders are requested in append mode.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.support.v7.widget.RecyclerView;

import com.ixdeza.pizzatirazhe.classes.EndlessScrollListener;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class MyOrdersLoadMoreListener extends EndlessScrollListener {

    final MyOrdersActivity activity;

    MyOrdersLoadMoreListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        AppLogger.info("onLoadMore", "OKOK");
        // The page and count arguments are not used; true asks for the results to be appended.
        MyOrdersActivity.callLoadOrders(activity, true);
    }
}
