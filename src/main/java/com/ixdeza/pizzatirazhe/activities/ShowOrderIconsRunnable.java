/*
 * Final step of the home-screen animation chain. It reaches the slider activity through the
 * listener, runnable and layout-listener references, then starts the my-orders, my-offs, off-list
 * and my-messages animations together, each with its own animation resource.
 */
package com.ixdeza.pizzatirazhe.activities;

import com.ixdeza.pizzatirazhe.R;

class ShowOrderIconsRunnable implements Runnable {
    final DelayedIconAnimationListener listener;

    ShowOrderIconsRunnable(DelayedIconAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SliderActivity2.callAnimateView(listener.addOrderRunnable.layoutListener.activity,
                listener.addOrderRunnable.layoutListener.activity.myOrdersLayout, R.anim.my_orders);
        SliderActivity2.callAnimateView(listener.addOrderRunnable.layoutListener.activity,
                listener.addOrderRunnable.layoutListener.activity.myOffsLayout, R.anim.my_offs);
        SliderActivity2.callAnimateView(listener.addOrderRunnable.layoutListener.activity,
                listener.addOrderRunnable.layoutListener.activity.offListLayout, R.anim.off_list);
        SliderActivity2.callAnimateView(listener.addOrderRunnable.layoutListener.activity,
                listener.addOrderRunnable.layoutListener.activity.myMessagesLayout, R.anim.my_messages);
    }
}
