/*
 * The event variant of the upload form adapter: it overrides the four holder factories so picked
 * fields, switches, the map and media get event holder types. The switch row binds with kind 0 and
 * the map row uses kind 2. The listener passed in must be a NewEventFormListener, which the switch
 * factory casts back to.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The event form's rows: those of NewContentAdapter, with the calendar row, the switch (kind 0)
 * and the map preview (kind 2) of the event.
 */
public class NewEventAdapter extends NewContentAdapter {

	/**
	 * Adds no methods. The constructor accepts only this type, which keeps the cast in
	 * switchHolder valid.
	 */
	public interface NewEventFormListener extends NewContentFormListener {
	}

	public NewEventAdapter(List<NewContent> contents, NewEventFormListener listener, NewContentMediaAdapter mediaAdapter) {
		super(contents, listener, mediaAdapter);
	}

	@Override
	public RecyclerView.ViewHolder formHolder(ViewGroup parent) {
		return new ContentCalendarHolder(inflate(parent, R.layout.item_new_content_form), listener);
	}

	@Override
	public RecyclerView.ViewHolder switchHolder(ViewGroup parent) {
		return new ContentSwitchHolder(inflate(parent, R.layout.item_new_content_switch), (NewEventFormListener) listener);
	}

	@Override
	public RecyclerView.ViewHolder mapHolder(ViewGroup parent) {
		return new ContentMapHolder(inflate(parent, R.layout.item_new_content_map), listener);
	}

	@Override
	public RecyclerView.ViewHolder mediaHolder(ViewGroup parent) {
		return new ContentMediaHolder(inflate(parent, R.layout.item_new_content_media), mediaAdapter);
	}

	/** The dates row: a tap opens the date range picker (DateRangePickerListener). */
	public static class ContentCalendarHolder extends ContentFormHolder {
		/**
		 * Behaves like ContentFormHolder, with the same two click listeners on the field and the
		 * click area.
		 */
		public ContentCalendarHolder(View itemView, NewContentFormListener listener) {
			super(itemView, listener);
		}
	}

	public static class ContentMapHolder extends NewContentAdapter.ContentMapHolder {
		public ContentMapHolder(View itemView, NewContentFormListener listener) {
			// Kind 2 goes to the map setup and camera callbacks.
			super(itemView, listener, 2);
		}
	}

	public static class ContentSwitchHolder extends SwitchHolder {
		public final NewEventFormListener listener;

		public ContentSwitchHolder(View itemView, NewEventFormListener listener) {
			super(itemView);
			// Stored with the narrower type so bind can pass it to SwitchHolder's three-argument
			// bind.
			this.listener = listener;
		}

		@Override
		public void bind(NewContent content) {
			// Routes the one-argument bind that the adapter calls to SwitchHolder's bind with kind
			// 0.
			bind(content, listener, 0);
		}
	}

	public static class ContentMediaHolder extends NewContentAdapter.ContentMediaHolder {
		public ContentMediaHolder(View itemView, NewContentMediaAdapter mediaAdapter) {
			super(itemView, mediaAdapter);
		}
	}
}
