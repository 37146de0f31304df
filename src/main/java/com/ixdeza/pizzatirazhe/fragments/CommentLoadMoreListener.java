/*
 * Scroll listener that asks its CommentFragment for the next page whenever EndlessScrollListener
 * reports onLoadMore. The page and item-count arguments are ignored, since the fragment keeps its
 * own offset.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.support.v7.widget.RecyclerView;

import com.ixdeza.pizzatirazhe.classes.EndlessScrollListener;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class CommentLoadMoreListener extends EndlessScrollListener {
    final CommentFragment fragment;

    CommentLoadMoreListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        AppLogger.info("onLoadMore", "OKOK");
        fragment.loadComments(true);
    }
}
