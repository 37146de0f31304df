/*
 * Image view whose measured height follows the drawable's aspect ratio at the width the parent
 * offers. That height is capped by ImageView's private mMaxHeight field, read through reflection.
 * When any step fails, it falls back to ImageView's normal measuring.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);

    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Paint red = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any exception here falls through to super.onMeasure, so the view is still measured.
        // Examples are a null drawable, a zero intrinsic width dividing by zero, or a failed
        // reflective read.
        try {
            int mOriginalWidth = MeasureSpec.getSize(widthMeasureSpec);


            Drawable mDrawable = getDrawable();
            int mDrawableWidth = mDrawable.getIntrinsicWidth();
            int mDrawableHeight = mDrawable.getIntrinsicHeight();

            // Height that keeps the drawable's aspect ratio at the given width
            int matchHeight = mDrawableHeight * mOriginalWidth / mDrawableWidth;


            // The limit stays at Integer.MAX_VALUE, meaning no cap, when the field does not exist.
            // For a 400x300 drawable at width 800, the height is 300*800/400 = 600. A max height
            // of 500 then gives 800x500.
            int maxHeight = Integer.MAX_VALUE;
            try {
                Field mMaxHeight = ImageView.class.getDeclaredField("mMaxHeight");
                mMaxHeight.setAccessible(true);
                maxHeight = mMaxHeight.getInt(this);
            } catch (NoSuchFieldException e) {
            }

            // Limit the height to the max height
            setMeasuredDimension(mOriginalWidth, matchHeight > maxHeight ? maxHeight : matchHeight);



        } catch (Exception ex) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
