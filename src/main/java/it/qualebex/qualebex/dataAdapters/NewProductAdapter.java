/*
 * The product variant of the upload form adapter: its holder factories return product holders that
 * use product-specific click helpers. Picked fields and the map row replace the base click
 * listeners with ProductFormClickListener and ProductMapClickListener. The switch binds with kind
 * 1 and the map uses kind 3. The listener given must be a NewProductFormListener, which the switch
 * factory and the map holder cast back to.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;

import app.feed.holders.NewProductFormClickListener;
import app.feed.holders.ProductFormClickListener;
import app.feed.holders.ProductMapClickListener;

import java.util.List;

/**
 * The product form's rows: those of NewContentAdapter, with the product's own holders (map
 * preview kind 3, switch kind 1).
 */
public class NewProductAdapter extends NewContentAdapter {

	public interface NewProductFormListener extends NewContentFormListener {
	}

	/**
	 * Only a NewProductFormListener is accepted, so the casts in switchHolder and in the map
	 * holder's GPS listener hold.
	 */
	public NewProductAdapter(List<NewContent> contents, NewProductFormListener listener, NewContentMediaAdapter mediaAdapter) {
		super(contents, listener, mediaAdapter);
	}

	@Override
	public RecyclerView.ViewHolder formHolder(ViewGroup parent) {
		return new ContentFormHolder(inflate(parent, R.layout.item_new_content_form), listener);
	}

	@Override
	public RecyclerView.ViewHolder switchHolder(ViewGroup parent) {
		return new ContentSwitchHolder(inflate(parent, R.layout.item_new_content_switch), (NewProductFormListener) listener);
	}

	@Override
	public RecyclerView.ViewHolder mapHolder(ViewGroup parent) {
		return new ContentMapHolder(inflate(parent, R.layout.item_new_content_map), listener);
	}

	@Override
	public RecyclerView.ViewHolder mediaHolder(ViewGroup parent) {
		return new ContentMediaHolder(inflate(parent, R.layout.item_new_content_media), mediaAdapter);
	}

	public static class ContentFormHolder extends NewContentAdapter.ContentFormHolder {
		public ContentFormHolder(View itemView, NewContentFormListener listener) {
			super(itemView, listener);
			// Runs after the base constructor set ContentFormClickListener on the same views. A
			// view keeps one click listener, so these replace the base ones.
			inputField.setOnClickListener(new ProductFormClickListener(this, 0));
			clickView.setOnClickListener(new ProductFormClickListener(this, 1));
		}
	}

	public static class ContentMapHolder extends NewContentAdapter.ContentMapHolder {
		public ContentMapHolder(View itemView, NewContentFormListener listener) {
			// Kind 3. The base constructor calls the setClickListeners override below before this
			// constructor body runs, so the override must use only fields the base class has
			// already set.
			super(itemView, listener, 3);
		}

		@Override
		public void setClickListeners() {
			itemView.findViewById(R.id.form_clear).setOnClickListener(new ProductMapClickListener(this, 0));
			inputField.setOnClickListener(new ProductMapClickListener(this, 1));
			clickView.setOnClickListener(new ProductMapClickListener(this, 2));
			itemView.findViewById(R.id.form_gps).setOnClickListener(new NewProductFormClickListener((NewProductFormListener) listener, 2));
		}
	}

	public static class ContentSwitchHolder extends SwitchHolder {
		public final NewProductFormListener listener;

		public ContentSwitchHolder(View itemView, NewProductFormListener listener) {
			super(itemView);
			this.listener = listener;
		}

		@Override
		public void bind(NewContent content) {
			// Kind 1 is passed to ContentSwitchChangeListener for product switches.
			bind(content, listener, 1);
		}
	}

	public static class ContentMediaHolder extends NewContentAdapter.ContentMediaHolder {
		public ContentMediaHolder(View itemView, NewContentMediaAdapter mediaAdapter) {
			super(itemView, mediaAdapter);
		}
	}
}
