/*
 * Extends the support RecyclerView so that an EmptyViewObserver, created with this view, follows
 * whichever adapter is set. setAdapter moves the observer from the old adapter to the new one and
 * fires onChanged at once, so the observer reacts to the new adapter before any data change
 * arrives.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends android.support.v7.widget.RecyclerView {
    private AdapterDataObserver adapterDataObserver = new EmptyViewObserver(this);
    View emptyView;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer leaves the old adapter first, so it is never registered twice.
        if (getAdapter() != null)
            getAdapter().unregisterAdapterDataObserver(adapterDataObserver);
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        adapterDataObserver.onChanged();
    }

    /**
     * Only stores the view and fires no onChanged.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
