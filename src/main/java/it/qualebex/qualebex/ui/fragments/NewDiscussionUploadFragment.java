/*
 * Extends the report form with a topic row, picked in a bottom search sheet. The sheet is built
 * together with the radio rows and filled through ResultsAdapter. It answers through
 * onSearchResult, which stores the topic, refreshes that row and checks the send button again.
 * onViewCreated sets up the toolbar search and asks FeedCtrl for suggested discussions, whose
 * handler fills the sheet. The topic is sent under the key "tag".
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;

import app.listeners.DiscussionContentTextWatcher;
import app.listeners.DiscussionListResponseHandler;
import app.listeners.DiscussionSearchListener;
import app.listeners.NotifyItemChangedRunnable;
import app.listeners.DiscussionRadioClickListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The new discussion form: the content form with its topic, picked in the bottom search sheet
 * among the suggested discussions or those found by the toolbar's subscription search.
 */
public class NewDiscussionUploadFragment extends NewContentUploadFragment implements BottomSearchSheetListener {

	public static int DEFAULT_VALUE;

	public final ResultsAdapter adapter = new ResultsAdapter();
	public final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Points to the same AtomicInteger as selectedIndex, so both names read one author choice.
	 */
	public AtomicInteger selectedOption = selectedIndex;
	public UserRowView firstOptionRow;
	public UserRowView secondOptionRow;
	public BottomSearchSheetDialog bottomSearchSheetDialog;
	public FeedCtrl feedController;
	public ArrayList lastResults;
	public boolean searchStarted;

	@Override
	public UploadType getUploadType() {
		return UploadType.DISCUSSION;
	}

	@Override
	public int titleRes() {
		return R.string.new_discussion_title;
	}

	@Override
	public void buildContents() {
		super.buildContents();
		// Index 2 places the topic after title and description and ahead of position. The action
		// row shares the POP_UP id, but getContent returns the first match in list order, which is
		// this topic.
		contents.add(2, new NewContent(NewContent.ContentId.POP_UP, NewContent.ContentType.POP_UP, getString(R.string.new_content_topic), false));
	}

	@Override
	public RecyclerView.Adapter<?> createAdapter() {
		NewDiscussionAdapter adapter = new NewDiscussionAdapter(contents, this, setNewContentMediaAdapter(true));
		setNewDiscussionAdapter(adapter);
		return adapter;
	}

	@Override
	public void createRadioRows(LinearLayout container) {
		super.createRadioRows(container);
		firstOptionRow = firstRow;
		secondOptionRow = secondRow;
		// Set after the parent's RadioClickListener on the same rows.
		firstOptionRow.setOnSectionClickListener(new DiscussionRadioClickListener(this, 0));
		secondOptionRow.setOnSectionClickListener(new DiscussionRadioClickListener(this, 1));
		// The sheet needs the inflated layout, so it is built here with this fragment as listener,
		// and a picked result reaches onSearchResult.
		bottomSearchSheetDialog = new BottomSearchSheetDialog(requireActivity(), container.getRootView().findViewById(R.id.new_content_sheet),
				R.string.new_content_search, container.getRootView(), this);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		feedController = new FeedCtrl(this);
		CNToolbar toolbar = CNToolbar.build(getActivity(), view);
		toolbar.setTitle(R.string.new_discussion_title, CNToolbar.GRAVITY_CENTER).showSearch(new DiscussionSearchListener(this, toolbar));
		feedController.getDiscussionSuggested(new DiscussionListResponseHandler(this));
	}

	public BottomSearchSheetDialog getBottomSearchSheetDialog() {
		return bottomSearchSheetDialog;
	}

	@Override
	public TextWatcher createWatcher(NewContent content) {
		return new DiscussionContentTextWatcher(this, content.getContentId());
	}

	/** The topic is the tag of the feed the discussion goes in. */
	@Override
	public String key(NewContent content) {
		// The action row also has the POP_UP id, but sendData skips ACTION rows, so only the topic
		// is sent under "tag".
		return content.getContentId() == NewContent.ContentId.POP_UP ? "tag" : super.key(content);
	}

	/** The topic row opens the sheet. */
	@Override
	public void onPick(NewContent.ContentType type) {
		// Any row that reaches onPick toggles the sheet, whatever its type; position and GPS rows
		// are handled earlier in onItemSelected.
		bottomSearchSheetDialog.showHide();
	}

	@Override
	public void onSearchResult(String result) {
		NewContent topic = getContent(NewContent.ContentId.POP_UP);
		topic.setValue(result);
		// The topic row is found by its place in contents and refreshed through a runnable posted
		// to the main-thread handler.
		handler.post(new NotifyItemChangedRunnable(this, contents.indexOf(topic), 0));
		checkEnableConfirmBtn();
	}

	/** The discussions found: they fill the sheet. */
	public class ResultsAdapter {
		public void setData(ArrayList results) {
			// bottomSearchSheetDialog exists only after createRadioRows has run, so results must
			// not arrive before the view is built.
			bottomSearchSheetDialog.setData(results);
		}
	}
}
