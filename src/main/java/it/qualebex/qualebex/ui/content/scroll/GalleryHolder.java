package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The pictures of an item: the first is shown, a tap opens them all in the gallery.
 */
public class GalleryHolder extends ItemHolder implements View.OnClickListener {

	public static int GALLERY_TYPE = newType();

	public GalleryItem item;

	public GalleryHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_image);
		itemView.setOnClickListener(this);
	}

	public void bind(GalleryItem item) {
		this.item = item;
		if (!item.images.isEmpty()) ImageLoader.load(item.images.get(0).getOriginal(ContentImage.Quality.HIGH), (ImageView) itemView);
	}

	@Override
	public void onClick(View v) {
		GalleryActivity.start(item.images, 0, v.getContext());
	}

	public static class GalleryItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<GalleryItem> CREATOR = new GalleryItemCreator();

		public final ArrayList<ContentImage> images;

		public GalleryItem(ArrayList<ContentImage> images) {
			this.images = images;
		}

		public GalleryItem(Parcel in) {
			images = in.createTypedArrayList(ContentImage.CREATOR);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeTypedList(images);
		}
	}
}
