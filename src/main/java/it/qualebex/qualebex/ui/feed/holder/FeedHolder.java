package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.rest.APICtrl;

/**
 * Base of the feed rows.
 */
public class FeedHolder extends RecyclerView.ViewHolder {

	/**
	 * The national edition's API: feed items from it belong to the "today" edition.
	 */
	public static final String TODAY_DOMAIN = APICtrl.TODAY_DOMAIN;

	public FeedHolder(View itemView) {
		super(itemView);
	}
}
