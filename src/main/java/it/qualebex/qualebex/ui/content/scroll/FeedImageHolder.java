package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

/**
 * An image block of a feed content (a community post).
 */
public class FeedImageHolder extends RecyclerView.ViewHolder {

	public static final int IMAGE_TYPE = 102;

	public FeedImageHolder(View itemView) {
		super(itemView);
	}

	/**
	 * The item of a feed image block; a tap on it opens the image in the gallery.
	 */
	public static class ImageItem implements Parcelable {

		public static final Parcelable.Creator CREATOR = new FeedImageItemCreator();

		public final ContentImage image;

		public ImageItem(ContentImage image) {
			this.image = image;
		}

		public ImageItem(Parcel in) {
			image = in.readParcelable(ContentImage.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(image, flags);
		}
	}
}
