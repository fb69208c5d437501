package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;

/**
 * A feed row of an event, with its event view, R.id.feed_event. Its detail rows open the
 * calendar or the map as EventInfoHolder's do.
 */
public class FeedEventHolder extends EventInfoHolder {

	public final View eventView;

	public FeedEventHolder(View itemView) {
		super(itemView);
		eventView = itemView.findViewById(R.id.feed_event);
	}

	/**
	 * A detail row of the event: what a tap on it opens.
	 */
	public static class FeedEventItem {

		public final EventInfo.Target target;

		public FeedEventItem(EventInfo.Target target) {
			this.target = target;
		}
	}
}
