package it.qualebex.qualebex.ui.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.utils.KeyboardUtil;

/**
 * The top bar of a screen, the layout view_toolbar (root R.id.cn_toolbar) included in the screen's
 * layout: a title, a back button and a search field, both hidden until asked for. Setters return
 * the toolbar, so calls chain.
 */
public class CNToolbar {

	public static final int GRAVITY_CENTER = Gravity.CENTER;

	public final Activity activity;
	public final View view;
	public final TextView titleView;
	public final View backButton;
	public final EditText searchField;
	public final View searchButton;

	private CNToolbar(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
		this.titleView = view.findViewById(R.id.toolbar_title);
		this.backButton = view.findViewById(R.id.toolbar_back_btn);
		this.searchField = view.findViewById(R.id.toolbar_search);
		this.searchButton = view.findViewById(R.id.toolbar_search_btn);
	}

	/**
	 * The toolbar in the activity's content, or null when the layout has none.
	 */
	public static CNToolbar build(Activity activity) {
		if (activity == null) return null;
		View view = activity.findViewById(R.id.cn_toolbar);
		return view != null ? new CNToolbar(activity, view) : null;
	}

	/**
	 * The toolbar inside root (a fragment's view), or null without an activity or a toolbar.
	 */
	public static CNToolbar build(Activity activity, View root) {
		if (activity == null || root == null) return null;
		View view = root.findViewById(R.id.cn_toolbar);
		return view != null ? new CNToolbar(activity, view) : null;
	}

	public CNToolbar setTitle(@StringRes int title, int gravity) {
		titleView.setText(title);
		titleView.setGravity(gravity);
		return this;
	}

	/**
	 * The back button does what the device's back key does.
	 */
	public CNToolbar showBack() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(v -> activity.onBackPressed());
		return this;
	}

	/**
	 * Shows the search button; a tap on it opens the search field in place of the title. The
	 * listener gets the text as it is typed, and on the keyboard's search key.
	 */
	public CNToolbar showSearch(OnSearchListener listener) {
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(v -> {
			titleView.setVisibility(View.GONE);
			searchField.setVisibility(View.VISIBLE);
			searchField.requestFocus();
		});
		searchField.setOnEditorActionListener((v, actionId, event) -> {
			listener.onSubmit(searchField.getText().toString());
			return true;
		});
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				listener.onType(s.toString());
			}
		});
		return this;
	}

	public void setSearchValue(String value) {
		searchField.setText(value);
	}

	/**
	 * Closes the search field and its keyboard; the title shows again.
	 */
	public void endSearch() {
		searchField.clearFocus();
		searchField.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		new KeyboardUtil(activity).hideKeyboard();
	}

	/**
	 * Receives the text typed in the search field and the text submitted. Both do nothing unless
	 * overridden.
	 */
	public static abstract class OnSearchListener {

		public void onType(String text) {
		}

		public void onSubmit(String text) {
		}
	}
}
