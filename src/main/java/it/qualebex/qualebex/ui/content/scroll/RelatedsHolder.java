/*
 * Shows a block of related content rows inside the content screen's scroll list. The first bind
 * that finds the activity's content asks ContentCtrl.getRelated for the related items, passing
 * this holder as the response callback. onSuccess then inflates one row per result, with its image
 * and title, into the holder's LinearLayout, and onError hides the block. The requested flag makes
 * the bind path ask once per holder, so rebinding while scrolling does not fetch again.
 * RelatedsItem is a marker item with no data, so it writes nothing to its parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The items related to the one shown, loaded when the block is first bound; a tap opens one.
 */
public class RelatedsHolder extends ItemHolder implements CoreController.ParsedResponse<List<ContentDetails>> {

	/**
	 * Static, so it is computed once when the class loads and shared by every holder.
	 */
	public static int RELATEDS_TYPE = newType();

	public final LinearLayout listView;
	/**
	 * Set by the first bind that finds content and never cleared here, so later binds of this
	 * holder keep the rows already added.
	 */
	public boolean requested;

	public RelatedsHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_relateds);
		// The inflated layout's root is itself the container for the rows; the cast throws if that
		// root is another view type.
		listView = (LinearLayout) itemView;
	}

	public void bind(RelatedsItem item) {
		// The holder must live inside a ContentActivity, or this cast throws.
		ContentActivity activity = (ContentActivity) itemView.getContext();
		// While content is still null the bind does nothing and leaves requested false, so a later
		// bind can still start the request.
		if (!requested && activity.content != null) {
			requested = true;
			new ContentCtrl(activity).getRelated(activity.content.getDetails(), this);
		}
	}

	@Override
	public void onSuccess(List<ContentDetails> related) {
		// Clears earlier rows so that a repeated success does not duplicate them.
		listView.removeAllViews();
		for (ContentDetails details : related) {
			View view = LayoutInflater.from(listView.getContext()).inflate(R.layout.item_content_row, listView, false);
			// A row with an image loads its HIGH quality original; a row without one keeps the
			// layout's default image view.
			if (details.getImage() != null) ImageLoader.load(details.getImage().getOriginal(ContentImage.Quality.HIGH), (ImageView) view.findViewById(R.id.content_image));
			((TextView) view.findViewById(R.id.content_title)).setText(details.getTitle());
			// Each row gets its own listener holding that row's details, so a tap opens the tapped
			// item.
			view.setOnClickListener(new OpenClickListener(details));
			listView.addView(view);
		}
	}

	@Override
	public void onError(String error) {
		// Hides the whole block rather than leaving an empty gap in the list.
		listView.setVisibility(View.GONE);
	}

	public static final class OpenClickListener implements View.OnClickListener {
		public final ContentDetails details;

		OpenClickListener(ContentDetails details) {
			this.details = details;
		}

		@Override
		public void onClick(View v) {
			ContentActivity.open(details, 0, v.getContext());
		}
	}

	/**
	 * Carries no state: describeContents returns 0 and writeToParcel writes nothing, so CREATOR
	 * only has to build an empty item.
	 */
	public static class RelatedsItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<RelatedsItem> CREATOR = new RelatedsItemCreator();

		public RelatedsItem() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}
	}
}
