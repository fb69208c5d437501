/*
 * Looks up the image and title views once in the constructor and attaches a ViewClickListener
 * keyed by a case number. After that, bind only updates those two views for each content.
 */
package contents;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A row of ContentDetailsAdapter. A tap opens the content at the row's position.
 */
public class ContentDetailsHolder extends RecyclerView.ViewHolder {

	public final ContentDetailsAdapter adapter;
	public final ImageView imageView;
	public final TextView titleView;

	public ContentDetailsHolder(ContentDetailsAdapter adapter, View itemView) {
		this(adapter, itemView, 6);
	}

	/**
	 * mode is the ViewClickListener case that opens the content.
	 */
	protected ContentDetailsHolder(ContentDetailsAdapter adapter, View itemView, int mode) {
		super(itemView);
		this.adapter = adapter;
		imageView = itemView.findViewById(R.id.content_image);
		titleView = itemView.findViewById(R.id.content_title);
		// Subclasses can pass a different mode through the protected constructor to change what a
		// tap does; the public constructor uses 6.
		itemView.setOnClickListener(new ViewClickListener(this, mode));
	}

	public void bind(ContentDetails content) {
		titleView.setText(content.getTitle());
		ContentImage image = content.getImage();
		if (image != null) {
			ImageLoader.load(image.getOriginal(ContentImage.Quality.HIGH), imageView);
		} else {
			// Clearing the drawable keeps a recycled row from showing the previous content's image
			// when this content has none.
			imageView.setImageDrawable(null);
		}
	}
}
