/*
 * Snackbar action for a failed comment load: a click reloads the comments from the first page,
 * using the fragment held by the error listener that created this action.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CommentsErrorListener errorListener;

    RetryClickListener(CommentsErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onClick(View v) {
        errorListener.fragment.reloadComments();
    }
}
