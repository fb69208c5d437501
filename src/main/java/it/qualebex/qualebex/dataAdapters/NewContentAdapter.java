/*
 * Builds the rows of a content upload form in a RecyclerView from a list of NewContent items. A
 * row's view type is the ordinal of its ContentType, and onCreateViewHolder maps it back to a
 * holder through the factory methods formHolder, switchHolder, mapHolder and mediaHolder, which
 * the form-specific subclasses override. Every holder created is a FormRow: binding tags the row
 * with its ContentType and calls the holder's bind. Holders send typing and taps to the shared
 * NewContentFormListener, and the media row hosts the NewContentMediaAdapter passed in.
 */
package it.qualebex.qualebex.dataAdapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;

import app.feed.holders.CameraCenterCallback;
import app.feed.holders.ContentFormClickListener;
import app.feed.holders.ContentMapClickListener;
import app.feed.holders.ContentSwitchChangeListener;
import app.feed.holders.MarkerSetupCallback;
import app.feed.holders.NewContentFormClickListener;

import java.util.List;

/**
 * The rows of an upload form, one per NewContent, by its ContentType. Every row's itemView is
 * tagged with its ContentType, which the activities and listeners look rows up by.
 */
public class NewContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Implemented by the hosting form. The input and switch holders call onTextChange directly,
	 * and the send and GPS buttons get it through NewContentFormClickListener.
	 */
	public interface NewContentFormListener {
		void sendData();

		void onItemSelected(NewContent.ContentType type);

		void onHideKeyboard();

		void onTextChange(EditText editText, NewContent.ContentId contentId);
	}

	/**
	 * Only the reference is stored, so the adapter reads the caller's list directly, and the
	 * caller must notify the adapter after changing it.
	 */
	public final List<NewContent> contents;
	public final NewContentFormListener listener;
	public final NewContentMediaAdapter mediaAdapter;

	public NewContentAdapter(List<NewContent> contents, NewContentFormListener listener, NewContentMediaAdapter mediaAdapter) {
		this.contents = contents;
		this.listener = listener;
		this.mediaAdapter = mediaAdapter;
	}

	@Override
	public int getItemCount() {
		return contents.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The ordinal is used so that onCreateViewHolder can index ContentType.values() with it.
		// For example, a row whose type is the enum's third constant gets view type 2.
		return contents.get(position).getContentType().ordinal();
	}

	/**
	 * Inflates with attachToRoot false, so RecyclerView attaches the view itself while the
	 * parent's layout params still apply.
	 */
	public static View inflate(ViewGroup parent, int layout) {
		return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Types not listed fall to the default branch and get a plain FormRow on the divider
		// layout, whose bind only sets a title.
		switch (NewContent.ContentType.values()[viewType]) {
			case POP_UP:
			case DROP_MENU:
			case CALENDAR:
				return formHolder(parent);
			case INPUT:
			case DESCRIPTION:
				// INPUT and DESCRIPTION share the input layout; InputHolder gives DESCRIPTION rows
				// at least four lines.
				return new InputHolder(inflate(parent, R.layout.item_new_content_input), listener);
			case SWITCH:
				return switchHolder(parent);
			case POSITION:
				return mapHolder(parent);
			case MEDIA:
				return mediaHolder(parent);
			case ACTION:
				return new ActionHolder(inflate(parent, R.layout.item_new_content_action), listener);
			default:
				return new FormRow(inflate(parent, R.layout.item_new_content_div));
		}
	}

	/**
	 * Factory hooks: the subclasses override these to return their own holder classes for the same
	 * view types.
	 */
	public RecyclerView.ViewHolder formHolder(ViewGroup parent) {
		return new ContentFormHolder(inflate(parent, R.layout.item_new_content_form), listener);
	}

	public RecyclerView.ViewHolder switchHolder(ViewGroup parent) {
		return new InputHolder(inflate(parent, R.layout.item_new_content_input), listener);
	}

	public RecyclerView.ViewHolder mapHolder(ViewGroup parent) {
		// Kind 0 is handed by the map holder to MarkerSetupCallback and CameraCenterCallback; the
		// subclasses pass 1, 2 or 3 instead.
		return new ContentMapHolder(inflate(parent, R.layout.item_new_content_map), listener, 0);
	}

	public RecyclerView.ViewHolder mediaHolder(ViewGroup parent) {
		return new ContentMediaHolder(inflate(parent, R.layout.item_new_content_media), mediaAdapter);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		NewContent content = contents.get(position);
		// The tag is reset on every bind because a recycled row may have shown another type. Every
		// holder built above extends FormRow, so the cast that follows holds.
		holder.itemView.setTag(content.getContentType());
		((FormRow) holder).bind(content);
	}

	/**
	 * A row with an optional title, input field and error line (ids form_title, form_input,
	 * form_error).
	 */
	public static class FormRow extends RecyclerView.ViewHolder {
		/**
		 * Each may be null when the inflated layout lacks the id. bind checks titleView, while the
		 * error methods need a layout with form_error and the input holders need form_input.
		 */
		public final TextView titleView;
		public final TextView errorView;
		public final EditText inputField;
		public NewContent content;

		public FormRow(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.form_title);
			errorView = itemView.findViewById(R.id.form_error);
			inputField = itemView.findViewById(R.id.form_input);
		}

		public void bind(NewContent content) {
			// Keeping the bound item lets subclasses detect their first bind, while content is
			// still null, and write picked values back to it.
			this.content = content;
			if (titleView != null)
				titleView.setText(content.getTitle());
		}

		/**
		 * Shows the message and makes the error line visible; resetInputError hides it again
		 * without clearing the text.
		 */
		public void setInputError(String error) {
			errorView.setText(error);
			errorView.setVisibility(View.VISIBLE);
		}

		public void resetInputError() {
			errorView.setVisibility(View.GONE);
		}
	}

	/** A typed field (title, description, price...): its text goes to the form's watcher. */
	public static class InputHolder extends FormRow {
		public final NewContentFormListener listener;

		public InputHolder(View itemView, NewContentFormListener listener) {
			super(itemView);
			this.listener = listener;
		}

		@Override
		public void bind(NewContent content) {
			// first is true only before the holder's first bind, so the field is handed to
			// onTextChange once rather than on every rebind.
			boolean first = this.content == null;
			super.bind(content);
			inputField.setHint(content.getTitle());
			if (content.getContentType() == NewContent.ContentType.DESCRIPTION)
				inputField.setMinLines(4);
			// Setting the text on every bind restores the stored value when a recycled holder
			// shows another item.
			inputField.setText(content.getValue());
			if (first)
				listener.onTextChange(inputField, content.getContentId());
		}
	}

	/** A picked field (pop-up, drop menu, calendar): a tap asks the form to pick the value. */
	public static class ContentFormHolder extends FormRow {
		public final View clickView;
		public final NewContentFormListener listener;

		public ContentFormHolder(View itemView, NewContentFormListener listener) {
			super(itemView);
			this.listener = listener;
			clickView = itemView.findViewById(R.id.form_click);
			// Both the field and the click area get a ContentFormClickListener, told apart by the
			// second argument: 0 for the field, 1 for the click area.
			inputField.setOnClickListener(new ContentFormClickListener(this, 0));
			clickView.setOnClickListener(new ContentFormClickListener(this, 1));
		}

		/**
		 * Writes the text both to the field and to the bound NewContent, so it survives rebinding.
		 * Call it only after bind, since content is null before.
		 */
		public void setFormEdit(String text) {
			inputField.setText(text);
			content.setValue(text);
		}

		@Override
		public void bind(NewContent content) {
			super.bind(content);
			inputField.setText(content.getValue());
		}
	}

	/**
	 * The position row: empty (a prompt and the GPS button) or filled (the address and a static
	 * map preview with a pin).
	 */
	public static class ContentMapHolder extends FormRow {
		public static int DEFAULT_VALUE;
		public final int kind;
		public final MarkerOptions markerOptions = new MarkerOptions();
		public final View containerView;
		public final View emptyView;
		public final View filledView;
		public final View clickView;
		public final MapView mapView;
		public final NewContentFormListener listener;
		/**
		 * The full address kept as the row's value, separate from the text shown in inputField;
		 * empty until setFormEdit is called.
		 */
		public String address = "";

		public ContentMapHolder(View itemView, NewContentFormListener listener, int kind) {
			super(itemView);
			this.listener = listener;
			this.kind = kind;
			containerView = itemView.findViewById(R.id.form_map_container);
			emptyView = itemView.findViewById(R.id.form_map_empty);
			filledView = itemView.findViewById(R.id.form_map_filled);
			clickView = itemView.findViewById(R.id.form_click);
			mapView = itemView.findViewById(R.id.form_map);
			// Tags the GPS button with ContentType.GPS, the same way rows are tagged with their
			// type.
			itemView.findViewById(R.id.form_gps).setTag(NewContent.ContentType.GPS);
			// Must stay after the views and listener are assigned, because setClickListeners and
			// its overrides read clickView, inputField and listener.
			setClickListeners();
			// Map setup is asynchronous: MarkerSetupCallback gets the holder and kind once the map
			// is ready.
			mapView.getMapAsync(new MarkerSetupCallback(this, kind));
		}

		public void setClickListeners() {
			// Each ContentMapClickListener gets an index: 0 for the clear button, 1 for the field,
			// 2 for the click area. The GPS button calls the form listener's helper with code 2.
			itemView.findViewById(R.id.form_clear).setOnClickListener(new ContentMapClickListener(this, 0));
			inputField.setOnClickListener(new ContentMapClickListener(this, 1));
			clickView.setOnClickListener(new ContentMapClickListener(this, 2));
			itemView.findViewById(R.id.form_gps).setOnClickListener(new NewContentFormClickListener(listener, 2));
		}

		/**
		 * Shows the address text, keeps the full address as the value, and with a point shows the
		 * preview centred on it; with no point the row is empty again.
		 */
		public void setFormEdit(String text, String address, @Nullable LatLng latLng) {
			inputField.setText(text);
			this.address = address;
			// With a null point only the text and address change; the empty and filled views and
			// the click area keep whatever visibility they had.
			if (latLng == null)
				return;
			emptyView.setVisibility(View.GONE);
			filledView.setVisibility(View.VISIBLE);
			clickView.setVisibility(View.GONE);
			showPosition(latLng);
		}

		public void showPosition(LatLng latLng) {
			// Each call makes a new asynchronous map request; CameraCenterCallback receives the
			// kind, the holder and the point.
			mapView.getMapAsync(new CameraCenterCallback(kind, this, latLng));
		}
	}

	/** The media row: the thumbnails with the add cell, and the edit button. */
	public static class ContentMediaHolder extends FormRow {
		public final RecyclerView mediaRecycler;
		public final TextView editButton;
		public final NewContentMediaAdapter mediaAdapter;

		public ContentMediaHolder(View itemView, NewContentMediaAdapter mediaAdapter) {
			super(itemView);
			this.mediaAdapter = mediaAdapter;
			mediaRecycler = itemView.findViewById(R.id.form_media_list);
			// A horizontal strip of thumbnails fed by the shared media adapter.
			mediaRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
			mediaRecycler.setAdapter(mediaAdapter);
			editButton = itemView.findViewById(R.id.form_media_edit);
			// The button toggles editing by passing the opposite of the adapter's current editing
			// flag.
			editButton.setOnClickListener(v -> onEditBtnAction(!mediaAdapter.editing));
			// The initial state comes from the media count: with no media the edit button is
			// hidden and editing is turned off.
			onShowEditBtn(mediaAdapter.mediaList.getSize() == 0);
		}

		/** Turns the thumbnails' editing mode (remove, reorder) on or off. */
		public void onEditBtnAction(boolean open) {
			// setEditing ignores a repeated value, so calling this with the current state only
			// refreshes the label.
			mediaAdapter.setEditing(open);
			editButton.setText(open ? R.string.content_media_done : R.string.content_media_edit);
		}

		/** empty: no media, so no edit button. */
		public void onShowEditBtn(boolean empty) {
			editButton.setVisibility(empty ? View.GONE : View.VISIBLE);
			if (empty)
				onEditBtnAction(false);
			// The thumbnails are refreshed on every call, even when editing was already off.
			mediaAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A typed field with a switch (an event's hours, a product's price): on, the field is locked
	 * and the switch's text is the value (ContentSwitchChangeListener).
	 */
	public static class SwitchHolder extends FormRow {
		public final EditText editText;
		public final CompoundButton switchView;
		/**
		 * One watcher per holder, added only on the first bind, so typing hides the error line
		 * without stacking watchers on rebinds.
		 */
		public final TextWatcher errorListener;

		public SwitchHolder(View itemView) {
			super(itemView);
			editText = inputField;
			switchView = itemView.findViewById(R.id.form_switch);
			errorListener = new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				public void afterTextChanged(Editable s) {
					resetInputError();
				}
			};
		}

		/**
		 * kind is passed on to ContentSwitchChangeListener: the event form passes 0 and the
		 * product form 1.
		 */
		public void bind(NewContent content, NewContentFormListener listener, int kind) {
			boolean first = this.content == null;
			super.bind(content);
			// The switch text is set on every bind. The hint, watcher, registration with the form
			// and switch listener are set only on the holder's first bind.
			switchView.setText(content.getDescription());
			if (first) {
				editText.setHint(content.getTitle());
				editText.addTextChangedListener(errorListener);
				listener.onTextChange(editText, content.getContentId());
				switchView.setOnCheckedChangeListener(new ContentSwitchChangeListener(this, content, kind));
			}
		}
	}

	/** The send button. */
	public static class ActionHolder extends FormRow {
		public final View sendButton;

		public ActionHolder(View itemView, NewContentFormListener listener) {
			super(itemView);
			sendButton = itemView.findViewById(R.id.form_send);
			// The send button and the map rows' GPS button share NewContentFormClickListener, told
			// apart by codes 0 and 2.
			sendButton.setOnClickListener(new NewContentFormClickListener(listener, 0));
		}
	}
}
