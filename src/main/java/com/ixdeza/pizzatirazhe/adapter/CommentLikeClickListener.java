/*
 * Click handler for a comment's like area: it reads the comment's liked flag at click time and
 * asks the adapter to toggle, passing true when the flag is 1 so that the unlike path is taken.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.view.View;

import com.ixdeza.pizzatirazhe.entity.Comment;

class CommentLikeClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final Comment comment;
	final CommentAdapter.CommentViewHolder holder;
	final int position;
	
	CommentLikeClickListener(CommentAdapter adapter, Comment comment, CommentAdapter.CommentViewHolder holder, int position) {
		this.adapter = adapter;
		this.comment = comment;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (comment.getUserLiked() == 1)
			adapter.toggleLike(comment, true, holder, position);
		else
			adapter.toggleLike(comment, false, holder, position);
	}
}
