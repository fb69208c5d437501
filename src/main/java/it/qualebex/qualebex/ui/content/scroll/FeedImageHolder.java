package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

/**
 * An image block of a feed content (a community post).
 */
public class FeedImageHolder extends ImageHolder {

	public static final int IMAGE_TYPE = 102;

	public FeedImageHolder(View itemView) {
		super(itemView);
	}

	/**
	 * The item of a feed image block; a tap on it opens the image in the gallery.
	 */
	public static class ImageItem extends ImageHolder.ImageItem {

		public static final Parcelable.Creator CREATOR = new FeedImageItemCreator();

		public ImageItem(ContentImage image) {
			super(image);
		}

		public ImageItem(Parcel in) {
			super(in);
		}
	}
}
