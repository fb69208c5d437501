/*
 * Keeps the events in its own list, which getEvents hands to FilteredActivity to fill before it
 * notifies. Adapter positions map one to one to that list, with no header. Each row binds the
 * event's title and its high-quality image.
 */
package it.qualebex.qualebex.ui.filtered.events;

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
 * A list of events; a tap opens the event.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventHolder> {

	private final ArrayList<ContentDetails> events = new ArrayList<>();

	/**
	 * Returns the live list as a raw List, not a copy; changes to it show after
	 * notifyDataSetChanged.
	 */
	public static List getEvents(EventsAdapter adapter) {
		return adapter.events;
	}

	@NonNull
	@Override
	public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new EventHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_row, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull EventHolder holder, int position) {
		// Position p shows events[p], unlike SearchContentsAdapter, whose header shifts contents
		// by one.
		holder.bind(events.get(position));
	}

	@Override
	public int getItemCount() {
		return events.size();
	}

	/**
	 * An event, shown by its image and title.
	 */
	public static class EventHolder extends RecyclerView.ViewHolder {

		public final EventsAdapter adapter;
		public final ImageView imageView;
		public final TextView titleView;

		public EventHolder(EventsAdapter adapter, View itemView) {
			super(itemView);
			this.adapter = adapter;
			imageView = itemView.findViewById(R.id.content_image);
			titleView = itemView.findViewById(R.id.content_title);
			itemView.setOnClickListener(new ViewClickListener(this, 19));
		}

		public void bind(ContentDetails event) {
			titleView.setText(event.getTitle());
			ContentImage image = event.getImage();
			// A missing image clears the view, so a recycled row does not show the previous
			// event's picture.
			if (image != null) {
				ImageLoader.load(image.getOriginal(ContentImage.Quality.HIGH), imageView);
			} else {
				imageView.setImageDrawable(null);
			}
		}
	}
}
