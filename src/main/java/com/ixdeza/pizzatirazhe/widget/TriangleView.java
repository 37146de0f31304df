/*
 * Draws a filled right triangle in the view's top-left corner, in the app's primary color.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;

public class TriangleView extends View {

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Both legs are half the view width, for example 50 px for a 100-px-wide view, running
        // along the top edge to (w,0) and down the left edge to (0,w); the view height is not
        // used.
        int w = getWidth() / 2;
        Path path = new Path();
        path.moveTo(0, 0); // Top
        path.lineTo(w, 0);
        path.lineTo(0, w);
        path.lineTo(0, 0); // top



        path.close();

        // A new Path and Paint are created on every draw.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(AppHelper.getColorCompat(R.color.colorPrimary));

        canvas.drawPath(path, paint);

        super.onDraw(canvas);
    }
}
