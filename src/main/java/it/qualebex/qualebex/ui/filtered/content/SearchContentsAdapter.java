/*
 * Keeps the found contents in its own list, which getContents hands to the activities to fill
 * before they call notifyDataSetChanged. Position 0 is always the header, so getItemCount is one
 * more than the number of contents and binding subtracts one.
 */
package it.qualebex.qualebex.ui.filtered.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Found contents under a header row, so the content at index i sits at adapter position i + 1; a
 * tap on a content opens it.
 */
public class SearchContentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final int HEADER_TYPE = 0;
	public static final int CONTENT_TYPE = 1;

	private final ArrayList<ContentDetails> contents = new ArrayList<>();

	/**
	 * Returns the live list as a raw List, not a copy; adding to it changes what the adapter
	 * shows.
	 */
	public static List getContents(SearchContentsAdapter adapter) {
		return adapter.contents;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is a header, whatever the contents are.
		return position == 0 ? HEADER_TYPE : CONTENT_TYPE;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == HEADER_TYPE) {
			return new HeaderHolder(inflater.inflate(R.layout.item_search_contents_header, parent, false));
		}
		return new ContentHolder(this, inflater.inflate(R.layout.item_content_row, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The header has nothing to bind; a content at position p is contents[p - 1], so position
		// 1 shows the first content.
		if (holder instanceof ContentHolder) {
			((ContentHolder) holder).bind(contents.get(position - 1));
		}
	}

	@Override
	public int getItemCount() {
		// With no contents this is 1, so the header still shows.
		return contents.size() + 1;
	}

	public static class HeaderHolder extends RecyclerView.ViewHolder {

		public HeaderHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * A found content, shown by its image and title.
	 */
	public static class ContentHolder extends RecyclerView.ViewHolder {

		public final SearchContentsAdapter adapter;
		public final ImageView imageView;
		public final TextView titleView;

		public ContentHolder(SearchContentsAdapter adapter, View itemView) {
			super(itemView);
			this.adapter = adapter;
			imageView = itemView.findViewById(R.id.content_image);
			titleView = itemView.findViewById(R.id.content_title);
			itemView.setOnClickListener(new ViewClickListener(this, 18));
		}

		public void bind(ContentDetails content) {
			titleView.setText(content.getTitle());
			ContentImage image = content.getImage();
			// With no image the drawable is cleared, so a recycled row does not keep the previous
			// content's picture.
			if (image != null) {
				ImageLoader.load(image.getOriginal(ContentImage.Quality.HIGH), imageView);
			} else {
				imageView.setImageDrawable(null);
			}
		}
	}
}
