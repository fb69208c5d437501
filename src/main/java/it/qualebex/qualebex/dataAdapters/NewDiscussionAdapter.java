/*
 * The discussion variant of the upload form adapter. It swaps in a map holder built with kind 1
 * and its own media holder type, and keeps the base holders for every other row.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.List;

/**
 * The discussion form's rows: those of NewContentAdapter, with the discussion's map preview
 * (kind 1).
 */
public class NewDiscussionAdapter extends NewContentAdapter {

	public NewDiscussionAdapter(List<NewContent> contents, NewContentFormListener listener, NewContentMediaAdapter mediaAdapter) {
		super(contents, listener, mediaAdapter);
	}

	@Override
	public RecyclerView.ViewHolder mapHolder(ViewGroup parent) {
		// Replaces the base holder of kind 0 with one of kind 1.
		return new ContentMapHolder(inflate(parent, R.layout.item_new_content_map), listener);
	}

	@Override
	public RecyclerView.ViewHolder mediaHolder(ViewGroup parent) {
		return new ContentMediaHolder(inflate(parent, R.layout.item_new_content_media), mediaAdapter);
	}

	/**
	 * Fixes kind at 1, which the base holder hands to MarkerSetupCallback and
	 * CameraCenterCallback.
	 */
	public static class ContentMapHolder extends NewContentAdapter.ContentMapHolder {
		public ContentMapHolder(View itemView, NewContentFormListener listener) {
			super(itemView, listener, 1);
		}
	}

	/**
	 * Adds no behaviour to the base media holder; it only gives the discussion form its own type.
	 */
	public static class ContentMediaHolder extends NewContentAdapter.ContentMediaHolder {
		public ContentMediaHolder(View itemView, NewContentMediaAdapter mediaAdapter) {
			super(itemView, mediaAdapter);
		}
	}
}
