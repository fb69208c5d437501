/*
 * Extends the report form with a required date row, an optional hours switch that can make the
 * event all day, and an optional web site, all placed after title and description. A tap on the
 * date row opens a Material date range picker, whose confirmed range goes to
 * DateRangePickerListener. Other pick rows use the parent's list of options. The author radio rows
 * get their own listeners, and a search sheet is built with no listener.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.TextWatcher;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.views.UserRowView;

import app.listeners.EventContentTextWatcher;
import app.listeners.DateRangePickerListener;
import app.listeners.RadioRowClickListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The new event form: the content form with the dates (a range picker), the hours (a switch makes
 * it all day) and a web site.
 */
public class NewEventUploadFragment extends NewContentUploadFragment implements NewEventAdapter.NewEventFormListener {

	/**
	 * Points to the same AtomicInteger as selectedIndex, so both names read one author choice.
	 */
	public AtomicInteger selectedOption = selectedIndex;
	public UserRowView firstOptionRow;
	public UserRowView secondOptionRow;
	public BottomSearchSheetDialog bottomSearchSheetDialog;

	@Override
	public UploadType getUploadType() {
		return UploadType.EVENT;
	}

	@Override
	public int titleRes() {
		return R.string.new_event_title;
	}

	@Override
	public void buildContents() {
		super.buildContents();
		// The inserts at 2, 3 and 4 give the order title, description, date, hours, web site,
		// position, media, action.
		contents.add(2, new NewContent(NewContent.ContentId.DATE, NewContent.ContentType.CALENDAR, getString(R.string.new_content_date), true));
		NewContent hours = new NewContent(NewContent.ContentId.HOURS, NewContent.ContentType.SWITCH, getString(R.string.new_content_hours), false);
		hours.setDescription(getString(R.string.new_content_all_day));
		contents.add(3, hours);
		// Sent under the key web_site by the parent's key().
		contents.add(4, new NewContent(NewContent.ContentId.WEB_SITE, NewContent.ContentType.INPUT, getString(R.string.new_content_web_site), false));
	}

	@Override
	public RecyclerView.Adapter<?> createAdapter() {
		NewEventAdapter adapter = new NewEventAdapter(contents, this, setNewContentMediaAdapter(false));
		setNewEventAdapter(adapter);
		return adapter;
	}

	@Override
	public void createRadioRows(LinearLayout container) {
		super.createRadioRows(container);
		firstOptionRow = firstRow;
		secondOptionRow = secondRow;
		// Set after the parent's RadioClickListener on the same rows.
		firstOptionRow.setOnSectionClickListener(new RadioRowClickListener(this, 0));
		secondOptionRow.setOnSectionClickListener(new RadioRowClickListener(this, 1));
		bottomSearchSheetDialog = new BottomSearchSheetDialog(requireActivity(), container.getRootView().findViewById(R.id.new_content_sheet),
				R.string.new_content_search, container.getRootView(), null);
	}

	public BottomSearchSheetDialog getBottomSearchSheetDialog() {
		return bottomSearchSheetDialog;
	}

	@Override
	public TextWatcher createWatcher(NewContent content) {
		return new EventContentTextWatcher(this, content.getContentId());
	}

	/** The dates row opens the range picker. */
	@Override
	public void onPick(NewContent.ContentType type) {
		// Pop-up and drop rows keep the parent's list of options.
		if (type != NewContent.ContentType.CALENDAR) {
			super.onPick(type);
			return;
		}
		MaterialDatePicker<androidx.core.util.Pair<Long, Long>> picker = MaterialDatePicker.Builder.dateRangePicker()
				.setSelection(new androidx.core.util.Pair<>(MaterialDatePicker.todayInUtcMilliseconds(), MaterialDatePicker.todayInUtcMilliseconds())).build();
		picker.addOnPositiveButtonClickListener(new DateRangePickerListener(this));
		// The child fragment manager ties the picker to this fragment's lifecycle under the tag
		// "date_range".
		picker.show(getChildFragmentManager(), "date_range");
	}
}
