/*
 * Shows an item's images. bind stores the item, loads the first image large and gives the
 * horizontal row a fresh GalleryImagesAdapter over the whole list. The holder is its own click
 * listener, set once, so a tap on the row opens GalleryActivity on the latest bound item's images.
 * GalleryItem parcels its list as typed ContentImage entries, read back through
 * ContentImage.CREATOR.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import gallery.GalleryImagesAdapter;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The pictures of an item: the first is shown large, a tap on it opens them all in the gallery; under
 * it a row of them all (GalleryImagesAdapter), where a tap opens the gallery on the one tapped.
 */
public class GalleryHolder extends ItemHolder implements View.OnClickListener {

	public static int GALLERY_TYPE = newType();

	public GalleryItem item;
	public final RecyclerView imagesView;

	public GalleryHolder(ViewGroup parent) {
		super(parent, R.layout.item_content_gallery);
		itemView.setOnClickListener(this);
		imagesView = itemView.findViewById(R.id.content_gallery);
		// The row scrolls horizontally and is not reversed. The layout manager is set once because
		// it outlives rebinds, while the adapter is replaced on each bind.
		imagesView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
	}

	public void bind(GalleryItem item) {
		this.item = item;
		// An empty list skips the load, since get(0) would throw IndexOutOfBoundsException.
		if (!item.images.isEmpty()) ImageLoader.load(item.images.get(0).getOriginal(ContentImage.Quality.HIGH), (ImageView) itemView.findViewById(R.id.content_image));
		imagesView.setAdapter(new GalleryImagesAdapter(item.images));
	}

	@Override
	public void onClick(View v) {
		// The gallery opens at index 0, the image shown large.
		GalleryActivity.start(item.images, 0, v.getContext());
	}

	public static class GalleryItem extends ScrollPresenter.ScrollItem implements Parcelable {
		public static final Creator<GalleryItem> CREATOR = new GalleryItemCreator();

		public final ArrayList<ContentImage> images;

		public GalleryItem(ArrayList<ContentImage> images) {
			this.images = images;
		}

		public GalleryItem(Parcel in) {
			// The reading order must match writeTypedList, one list of ContentImage entries.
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
