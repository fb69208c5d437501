package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;

import it.qualebex.qualebex.R;

/**
 * A feed row of a product, with its price view, R.id.feed_price.
 */
public class FeedPriceHolder extends FeedHolder {

	public final View priceView;

	public FeedPriceHolder(View itemView) {
		super(itemView);
		priceView = itemView.findViewById(R.id.feed_price);
	}
}
