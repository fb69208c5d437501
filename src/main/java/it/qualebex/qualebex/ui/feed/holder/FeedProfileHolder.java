package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;

/**
 * A feed row of a user profile.
 */
public class FeedProfileHolder extends FeedHolder {

	/**
	 * The view type of these rows.
	 */
	public static final int PROFILE_TYPE = 5;

	public FeedProfileHolder(View itemView) {
		super(itemView);
	}
}
