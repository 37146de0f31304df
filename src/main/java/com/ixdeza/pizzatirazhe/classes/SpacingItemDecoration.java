/*
 * Adds spacing around RecyclerView items, with the constructor's orientation choosing the pattern.
 * HORIZONTAL gives half spacing on both sides along the list's scroll axis. VERTICAL gives full
 * spacing on every side, except no top or bottom on the last item. An optional extra end offset
 * enlarges the bottom of the last item in vertical lists. The layout manager must be a
 * LinearLayoutManager or a subclass, since the orientation lookup casts to it.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdeza.pizzatirazhe.logging.AppLogger;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private int orientation;
    private int extraEndOffset;

    public SpacingItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    public SpacingItemDecoration(int spacing, int orientation, int extraEndOffset) {
        this(spacing, orientation);
        this.extraEndOffset = extraEndOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // With no spacing only the end offset can apply, and only in the case addEndOffset
        // accepts.
        if (spacing <= 0) {
            if (extraEndOffset > 0)
                addEndOffset(outRect, view, parent);
            return;
        }

        switch (orientation) {
            case LinearLayout.HORIZONTAL:
                // Half on each side puts neighbours a full spacing apart: with spacing 16 each
                // item gets 8 above and 8 below, so two items are 16 apart.
                int horizontalSpacing = spacing / 2;

                if (getOrientation(parent) == LinearLayout.VERTICAL) {
                    outRect.top = horizontalSpacing;
                    outRect.bottom = horizontalSpacing;

                    if (extraEndOffset > 0)
                        addEndOffset(outRect, view, parent);
                } else {
                    outRect.left = horizontalSpacing;
                    outRect.right = horizontalSpacing;


                }
                break;

            case LinearLayout.VERTICAL:
                int itemPosition = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                outRect.left = spacing;
                outRect.right = spacing;
                // Example with spacing 10 and 5 items: positions 0 to 3 get 10 on all sides, while
                // position 4 gets 10 only left and right.
                if (itemPosition < itemCount - 1) {
                    outRect.bottom = spacing;
                    outRect.top = spacing;
                }

                break;
        }
    }

    private void addEndOffset(Rect outRect, View view, RecyclerView parent) {
        if (orientation == LinearLayout.HORIZONTAL && getOrientation(parent) == LinearLayout.VERTICAL) {
            if (parent.getChildAdapterPosition(view) == getItemCount(parent) - 1) {
                // Doubles the existing bottom and adds the extra: a bottom of 8 with an extra of
                // 40 becomes 56, and with zero spacing the result is just 40.
                outRect.bottom = outRect.bottom + outRect.bottom + extraEndOffset;
                AppLogger.info("endAdditionalOffset", extraEndOffset + "");
            }
        }
    }

    private int getOrientation(RecyclerView parent) {
        return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    }

    private int getItemCount(RecyclerView parent) {
        return parent.getAdapter().getItemCount();
    }
}
