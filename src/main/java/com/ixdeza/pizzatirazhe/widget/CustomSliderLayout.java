/*
 * SliderLayout subclass that forwards its three constructors unchanged. It adds package-visible
 * fields with defaults: no animator, not visible, a duration of 100 and not sliding.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;

import com.daimajia.slider.library.SliderLayout;

public class CustomSliderLayout extends SliderLayout {

    ViewPropertyAnimator animator = null;
    boolean visible = false;
    int animationDuration = 100;
    boolean sliding = false;

    public CustomSliderLayout(Context context) {
        super(context);
    }

    public CustomSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
