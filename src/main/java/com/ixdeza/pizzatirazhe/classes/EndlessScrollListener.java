/*
 * Scroll listener for paged RecyclerView lists. When the last visible item comes within a
 * threshold of the end, it asks the subclass for the next page through onLoadMore, then waits
 * until the item count grows before asking again. setLayoutManager must be called before
 * scrolling, because onScrolled reads the stored layout manager and the threshold depends on its
 * span count.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 1; // multiplied by column/row count
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * True while a requested page has not yet arrived; it clears once the item count exceeds the
     * last recorded count.
     */
    private boolean loading = true;
    private int pageSizeHint = 0;

    private RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener() {
    }


    public int findMax(int[] lastPositions) {
        // Returns the largest position, or 0 for an empty array; for [5, 7, 6] it returns 7.
        int max = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) {
                max = lastPositions[i];
            } else if (lastPositions[i] > max) {
                max = lastPositions[i];
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItem = 0;
        int totalItemCount = layoutManager.getItemCount();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItem = findMax(lastVisibleItems);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If loading and total item count has been changed
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // If the last visible item is within visibleThreshold items of the end and it's not loading then trigger onLoadMore.
        if (!loading && (lastVisibleItem + visibleThreshold) >= totalItemCount && view.getAdapter().getItemCount() > visibleThreshold) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;

        if (layoutManager instanceof GridLayoutManager) {
            // Multiplies the current threshold, so each call scales it again by the span count.
            visibleThreshold *= ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            visibleThreshold *= ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        // Resetting makes the next growth of the list count as a fresh baseline.
        previousTotalItemCount = 0;
        loading = true;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

}
