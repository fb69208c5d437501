/*
 * Shows a film's poster: bind loads the high-quality original of the item's ContentImage into the
 * row. FilmCoverImage carries that image through a Parcel as a nested Parcelable, which is read
 * back with ContentImage's class loader.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The poster of a film.
 */
public class FilmCoverHolder extends ItemHolder {

	public static int FILM_COVER_TYPE = newType();

	public FilmCoverHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_image);
	}

	public void bind(FilmCoverImage item) {
		// The cast needs the root of item_content_image to be an ImageView; otherwise it throws
		// ClassCastException.
		ImageLoader.load(item.image.getOriginal(ContentImage.Quality.HIGH), (ImageView) itemView);
	}

	public static class FilmCoverImage extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<FilmCoverImage> CREATOR = new FilmCoverItemCreator();

		public final ContentImage image;

		public FilmCoverImage(ContentImage image) {
			this.image = image;
		}

		public FilmCoverImage(Parcel in) {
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
