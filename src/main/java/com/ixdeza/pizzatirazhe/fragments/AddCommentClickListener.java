/*
 * Turns every click on the view it is attached to into a call on its CommentFragment, which opens
 * the add-comment dialog.
 */
package com.ixdeza.pizzatirazhe.fragments;

import android.view.View;

class AddCommentClickListener implements View.OnClickListener {
    final CommentFragment fragment;

    AddCommentClickListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddCommentDialog();
    }
}
