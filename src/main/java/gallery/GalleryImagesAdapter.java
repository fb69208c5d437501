/*
 * Copies the given images into its own list when constructed and reports one view type for every
 * position. Its GalleryImageHolder rows are inflated from item_gallery_image, and each loads the
 * image at its bound position.
 */
package gallery;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a gallery in a row; a tap opens the gallery on the tapped image.
 */
public class GalleryImagesAdapter extends RecyclerView.Adapter<GalleryImageHolder> {

	public final ArrayList<ContentImage> images = new ArrayList<>();

	public GalleryImagesAdapter(List<ContentImage> images) {
		// Because the images are copied, later changes to the caller's list don't reach the
		// adapter; a null list throws NullPointerException here.
		this.images.addAll(images);
	}

	@Override
	public int getItemViewType(int position) {
		return GalleryImageHolder.IMAGE_TYPE;
	}

	@NonNull
	@Override
	public GalleryImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new GalleryImageHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull GalleryImageHolder holder, int position) {
		holder.bind(images.get(position));
	}

	@Override
	public int getItemCount() {
		return images.size();
	}
}
