/*
 * Finds the gallery_image view once, then loads each bound image into it at high quality; taps go
 * to ViewClickListener case 3 together with this holder.
 */
package gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * One image of GalleryImagesAdapter.
 */
public class GalleryImageHolder extends RecyclerView.ViewHolder {

	/**
	 * The only view type that GalleryImagesAdapter reports, for every position.
	 */
	public static final int IMAGE_TYPE = 1;

	public final GalleryImagesAdapter adapter;
	public final ImageView imageView;

	public GalleryImageHolder(GalleryImagesAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		imageView = itemView.findViewById(R.id.gallery_image);
		itemView.setOnClickListener(new ViewClickListener(this, 3));
	}

	public void bind(ContentImage image) {
		ImageLoader.load(image.getOriginal(ContentImage.Quality.HIGH), imageView);
	}
}
