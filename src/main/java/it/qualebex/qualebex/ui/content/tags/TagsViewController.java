/*
 * Fills a layout's tags container with one TextView chip per FeedModel. Each chip is labelled '#'
 * plus the title and is selected when the tag is already followed. A chip's FollowClickListener
 * asks FeedCtrl to follow that tag and, on success, marks both the model and the chip.
 * unbindToLayout empties the container kept from the last bind.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;

/**
 * The tags of an item, one chip each; a tap follows the tag (the chip shows it followed).
 */
public class TagsViewController {

	public ViewGroup container;

	public void unbindToLayout() {
		if (container != null) container.removeAllViews();
	}

	/**
	 * Chips are added without clearing first, so calling unbindToLayout before a rebind is what
	 * keeps chips from repeating.
	 */
	public void bindToLayout(View layout, FeedCtrl feedCtrl, List<FeedModel> tags) {
		container = layout.findViewById(R.id.tags_container);
		for (FeedModel tag : tags) {
			TextView chip = (TextView) LayoutInflater.from(layout.getContext()).inflate(R.layout.item_tag, container, false);
			chip.setText("#" + tag.getTitle());
			chip.setSelected(tag.isSubscribe());
			chip.setOnClickListener(new FollowClickListener(feedCtrl, tag));
			container.addView(chip);
		}
	}

	public static final class FollowClickListener implements View.OnClickListener {
		public final FeedCtrl feedCtrl;
		public final FeedModel tag;

		FollowClickListener(FeedCtrl feedCtrl, FeedModel tag) {
			this.feedCtrl = feedCtrl;
			this.tag = tag;
		}

		@Override
		public void onClick(final View v) {
			feedCtrl.onFollowSubscription("", tag.getTypeName(), tag.getObject().getId(), tag.getObject().getName(), new CoreResponseListener<String>() {
				@Override
				public void onSuccess(String response) {
					// Only a successful response changes the model and the chip; a failure leaves
					// both as they were.
					tag.setSubscribe(true);
					v.setSelected(true);
				}

				@Override
				public void onError(VolleyError error) {
				}
			});
		}
	}
}
