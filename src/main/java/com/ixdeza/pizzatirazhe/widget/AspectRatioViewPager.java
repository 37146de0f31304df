/*
 * Pager that is always square: it takes the width offered by the parent as its height too,
 * ignoring the incoming height spec.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AspectRatioViewPager extends ViewPager {
    public AspectRatioViewPager(Context context) {
        super(context);
    }

    public AspectRatioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = width;

        setMeasuredDimension(width, height);

        // Both specs are rebuilt as EXACTLY so the superclass measures the pages against the
        // square, for example 1080 by 1080 for a 1080-pixel width.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
