/*
 * Consumes every touch on the wheel WebView by returning true, so users cannot scroll, zoom or tap
 * inside the page.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.view.MotionEvent;
import android.view.View;

class WheelTouchListener implements View.OnTouchListener {

    final WheelDialog dialog;

    WheelTouchListener(WheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

}
