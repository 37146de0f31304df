/*
 * Listens for new-order broadcasts and passes the order carried in the "order" extra to the orders
 * screen's adapter, then scrolls the list to position 0.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdeza.pizzatirazhe.entity.Order;

class OrderAddedReceiver extends BroadcastReceiver {
    final MyOrdersActivity activity;

    OrderAddedReceiver(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action is handled, and any other action is ignored; equals is called on
        // getAction(), so the action must be set.
        if (intent.getAction().equals("com.example.shop.ADD_ORDER_ACTION")) {
            Order o = (Order) intent.getSerializableExtra("order");
            activity.ordersAdapter.addOrder(o);
            activity.ordersList.scrollToPosition(0);
        }
    }
}
