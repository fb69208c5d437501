/*
 * Drives the report form. contents holds one NewContent per row; it is built once and bound by the
 * adapter that createAdapter returns, and the two radio rows choose the author in selectedIndex.
 * Rows are found again through their content type, used as a view tag, so getRow,
 * checkEnableConfirmBtn and checkIsFormError reach only rows currently bound in the recycler.
 * sendData checks firstMissing, gathers the values in a map keyed by key(), adds coordinates, type
 * and anonymity, and hands them with the media to the upload. Subclasses change the rows, adapter,
 * watchers, keys, pickers, title and upload type.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.KeyboardUtil;

import app.listeners.ContentTextWatcher;
import app.listeners.RadioClickListener;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The new content (report) form, opened with the picked type (args "TITLE", "ID_KEY"): title,
 * description, position, media, the author choice (named or anonymous) and the send button. The
 * other forms extend it with their own rows, adapter and type.
 */
public class NewContentUploadFragment extends UploadFragment implements NewContentAdapter.NewContentFormListener {

	public final ArrayList<NewContent> contents = new ArrayList<>();
	/**
	 * Index of the checked author row, read by getSelectedRadio: 0 means named and 1 means
	 * anonymous. The subclasses alias this same object.
	 */
	public final AtomicInteger selectedIndex = new AtomicInteger(0);
	public UserRowView firstRow;
	public UserRowView secondRow;
	public RecyclerView newContentRecycler;
	public View progressView;
	/**
	 * Stays null until setCoordinates is called, and while it is null firstMissing treats the
	 * position row as empty.
	 */
	public LatLng coordinates;

	public UploadType getUploadType() {
		return UploadType.CONTENT;
	}

	/** The form's rows, in their order. */
	public void buildContents() {
		contents.add(new NewContent(NewContent.ContentId.TITLE, NewContent.ContentType.INPUT, getString(R.string.new_content_title), true));
		contents.add(new NewContent(NewContent.ContentId.DESCRIPTION, NewContent.ContentType.DESCRIPTION, getString(R.string.new_content_description), true));
		contents.add(new NewContent(NewContent.ContentId.POSITION, NewContent.ContentType.POSITION, getString(R.string.new_content_position), true));
		contents.add(new NewContent(NewContent.ContentId.MEDIA, NewContent.ContentType.MEDIA, getString(R.string.new_content_media), false));
		// The send button's row. It has an ACTION type, so sendData never sends it, and it is not
		// required.
		contents.add(new NewContent(NewContent.ContentId.POP_UP, NewContent.ContentType.ACTION, "", false));
	}

	public RecyclerView.Adapter<?> createAdapter() {
		NewContentAdapter adapter = new NewContentAdapter(contents, this, setNewContentMediaAdapter(false));
		setNewContentAdapter(adapter);
		return adapter;
	}

	/** The choice rows: 0 published with the author's name, 1 anonymous. */
	public void createRadioRows(LinearLayout container) {
		firstRow = UserRowView.add(container, getString(R.string.new_content_named), false);
		secondRow = UserRowView.add(container, getString(R.string.new_content_anonymous), false);
		firstRow.setOnSectionClickListener(new RadioClickListener(this, 0));
		secondRow.setOnSectionClickListener(new RadioClickListener(this, 1));
		firstRow.setRadioChecked(true);
		secondRow.setRadioChecked(false);
	}

	public int getSelectedRadio() {
		return selectedIndex.get();
	}

	public TextWatcher createWatcher(NewContent content) {
		return new ContentTextWatcher(this, content.getContentType());
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_content, container, false);
		// A TITLE argument takes the place of the subclass's titleRes.
		String title = getArguments() != null ? getArguments().getString("TITLE") : null;
		((TextView) view.findViewById(R.id.new_content_type)).setText(title != null ? title : getString(titleRes()));
		progressView = view.findViewById(R.id.new_content_progress);
		newContentRecycler = view.findViewById(R.id.new_content_recycler);
		newContentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		// contents survives a rebuild of the view, so rows are added only the first time; a second
		// pass would duplicate every row.
		if (contents.isEmpty())
			buildContents();
		newContentRecycler.setAdapter(createAdapter());
		createRadioRows(view.findViewById(R.id.new_content_options));
		return view;
	}

	public int titleRes() {
		return R.string.new_content_title;
	}

	public RecyclerView getNewContentRecycler() {
		return newContentRecycler;
	}

	public NewContent getContent(NewContent.ContentId id) {
		for (NewContent content : contents)
			if (content.getContentId() == id)
				return content;
		return null;
	}

	public NewContentAdapter.FormRow getRow(Object tag) {
		View view = newContentRecycler.findViewWithTag(tag);
		// A row that is scrolled off or not bound gives null, and callers then skip it.
		return view == null ? null : (NewContentAdapter.FormRow) newContentRecycler.findContainingViewHolder(view);
	}

	public void showProgress(boolean show) {
		progressView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setCoordinates(LatLng latLng) {
		coordinates = latLng;
		NewContentAdapter.ContentMapHolder holder = (NewContentAdapter.ContentMapHolder) getRow(NewContent.ContentType.POSITION);
		// The text takes the address held by the map row, or becomes empty when that row is not
		// bound. coordinates stays set in both cases, so the position still counts as filled.
		getContent(NewContent.ContentId.POSITION).setValue(holder != null ? holder.address : "");
	}

	/** The send button is on once every required field has a value (the position a full address). */
	public void checkEnableConfirmBtn() {
		// When the action row is not bound, the button keeps its current state.
		NewContentAdapter.FormRow row = getRow(NewContent.ContentType.ACTION);
		if (row instanceof NewContentAdapter.ActionHolder)
			((NewContentAdapter.ActionHolder) row).sendButton.setEnabled(firstMissing() == null);
	}

	public NewContent firstMissing() {
		for (NewContent content : contents) {
			boolean empty = content.getValue() == null || content.getValue().trim().isEmpty();
			// The position is judged only by the picked point. For example, an address text with
			// null coordinates is still missing, and a point with empty text is not.
			if (content.getContentId() == NewContent.ContentId.POSITION)
				empty = coordinates == null;
			// Rows are checked in list order, so the first missing required row is the one
			// flagged.
			if (content.isRequired() && empty)
				return content;
		}
		return null;
	}

	/** Shows the server's refusal on the field it names. */
	public void checkIsFormError(NewContentError error) {
		// An error that names no field, or a field this form lacks, is not shown anywhere.
		NewContent content = error.contentId == null ? null : getContent(error.contentId);
		NewContentAdapter.FormRow row = content == null ? null : getRow(content.getContentType());
		if (row != null)
			row.setInputError(error.message);
	}

	@Override
	public void sendData() {
		NewContent missing = firstMissing();
		if (missing != null) {
			NewContentAdapter.FormRow row = getRow(missing.getContentType());
			if (row != null)
				row.setInputError(getString(R.string.new_content_field_missing));
			return;
		}
		HashMap<String, String> values = new HashMap<>();
		// ACTION and MEDIA rows carry no text value. The media travel in the intent instead.
		for (NewContent content : contents)
			if (content.getContentType() != NewContent.ContentType.ACTION && content.getContentType() != NewContent.ContentType.MEDIA)
				values.put(key(content), content.getValue());
		if (coordinates != null) {
			values.put("lat", String.valueOf(coordinates.latitude));
			values.put("lon", String.valueOf(coordinates.longitude));
			// The address is sent under its own key, next to the position row's value under its
			// key().
			values.put("address", getContent(NewContent.ContentId.POSITION).getValue());
		}
		if (getArguments() != null && getArguments().getString("ID_KEY") != null)
			values.put("type", getArguments().getString("ID_KEY"));
		// Radio index 1 sends "true" and index 0 sends "false".
		values.put("anonymous", String.valueOf(getSelectedRadio() == 1));
		Intent data = new Intent().putParcelableArrayListExtra("media", new ArrayList<>(newMediaList));
		isUploading = true;
		session.saveUploadNewContentInProgress(true, getContext());
		uploadNewContent(values, data, getUploadType());
	}

	/** The name the server knows a field by. */
	public String key(NewContent content) {
		// Locale.ROOT keeps the lowercasing the same in any device language; for example, WEB_SITE
		// becomes web_site.
		return content.getContentId().name().toLowerCase(Locale.ROOT);
	}

	@Override
	public void onItemSelected(NewContent.ContentType type) {
		if (type == null)
			return;
		switch (type) {
			case POSITION:
				onLocationPicker();
				break;
			case GPS:
				onGpsLocation();
				break;
			// Any other type, such as a pop-up, drop or calendar row, goes to onPick.
			default:
				onPick(type);
		}
	}

	/** A pop-up, drop menu or calendar row tapped: a list of its choices. */
	public void onPick(NewContent.ContentType type) {
		NewContentAdapter.FormRow row = getRow(type);
		// A row that is not bound, or that has no options, opens no dialog.
		if (row == null || row.content.options == null)
			return;
		String[] options = row.content.options.toArray(new String[0]);
		new AlertDialog.Builder(requireContext()).setTitle(row.content.getTitle()).setItems(options, (dialog, which) -> {
			((NewContentAdapter.ContentFormHolder) row).setFormEdit(options[which]);
			row.resetInputError();
			checkEnableConfirmBtn();
		}).show();
	}

	@Override
	public void onHideKeyboard() {
		new KeyboardUtil(requireActivity()).hideKeyboard();
	}

	@Override
	public void onTextChange(EditText editText, NewContent.ContentId contentId) {
		// Each call adds one more watcher to the field, and the send button state is refreshed at
		// once.
		editText.addTextChangedListener(createWatcher(getContent(contentId)));
		checkEnableConfirmBtn();
	}

	@Override
	public void onResume() {
		super.onResume();
		trackUploadResult(this);
	}
}
