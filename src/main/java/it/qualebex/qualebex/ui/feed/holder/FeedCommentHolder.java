package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;

import it.qualebex.qualebex.R;

/**
 * A feed row with a comment button, R.id.feed_comment.
 */
public class FeedCommentHolder extends FeedHolder {

	public final View commentView;

	public FeedCommentHolder(View itemView) {
		super(itemView);
		commentView = itemView.findViewById(R.id.feed_comment);
	}
}
