/*
 * Adapter observer for the custom RecyclerView. On each reported data change it recounts the
 * adapter's items and shows or hides the list's emptyView to match.
 */
package com.ixdeza.pizzatirazhe.widget;

import android.view.View;

/**
 * Shows the list's empty view while its adapter has no items and hides it otherwise.
 */
class EmptyViewObserver extends android.support.v7.widget.RecyclerView.AdapterDataObserver {

    final RecyclerView recyclerView;

    EmptyViewObserver(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        View emptyView = recyclerView.emptyView;
        if (emptyView == null)
            return;
        android.support.v7.widget.RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A missing adapter counts as empty, so the empty view shows.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Inserts and removes change the count, so they reuse onChanged. Item changes and moves
        // keep the base class's empty handlers because the count stays the same.
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
