/*
 * Text view that passes plain text through AppHelper.toPersianDigits before it is displayed.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdeza.pizzatirazhe.classes.AppHelper;

public class TextView extends com.rey.material.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spannable text goes through unchanged, so its spans are kept; text with any other buffer
        // type is converted first.
        if (type == BufferType.SPANNABLE) {
            super.setText(text, type);
        } else {
            super.setText(AppHelper.toPersianDigits(text), type);
        }
    }
}
