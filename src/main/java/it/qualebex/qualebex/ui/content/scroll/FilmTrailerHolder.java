/*
 * Shows a fixed trailer label and plays the trailer full screen on tap. The holder is its own
 * click listener, set once in the constructor. bind only stores the current item and sets the
 * text, and onClick reads that stored item, so the latest bind decides which video plays.
 * FilmTrailerItem parcels its video URL as one string.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;

/**
 * The trailer of a film: a tap plays it full screen.
 */
public class FilmTrailerHolder extends ItemHolder implements View.OnClickListener {

	public static int FILM_TRAILER_TYPE = newType();

	public FilmTrailerItem item;

	public FilmTrailerHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_block);
		itemView.setOnClickListener(this);
	}

	public void bind(FilmTrailerItem item) {
		// Kept for onClick, which fires only after the row has been bound.
		this.item = item;
		((TextView) itemView.findViewById(R.id.content_block_text)).setText(R.string.content_trailer);
	}

	@Override
	public void onClick(View v) {
		// The URL goes to VideoFullscreenActivity under its VIDEO_PATH_EXTRA key.
		v.getContext().startActivity(new Intent(v.getContext(), VideoFullscreenActivity.class).putExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA, item.videoUrl));
	}

	public static class FilmTrailerItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<FilmTrailerItem> CREATOR = new FilmTrailerItemCreator();

		public final String videoUrl;

		public FilmTrailerItem(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public FilmTrailerItem(Parcel in) {
			videoUrl = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(videoUrl);
		}
	}
}
