package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;

/**
 * A searchable list shown as a sheet at the bottom of a screen, inside the container the screen
 * gives it. Typing filters the list; tapping an item hands it to the listener and closes the
 * sheet. The container covers the screen content (rootView) while the sheet is open: a tap on it
 * outside the sheet closes the sheet.
 */
public class BottomSearchSheetDialog implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener {

    public final Activity activity;
    public final LinearLayout container;
    public final View rootView;
    public final BottomSearchSheetListener listener;
    public final EditText searchInput;
    public final ArrayAdapter<String> adapter;
    public final ArrayList<String> data = new ArrayList<>();

    public BottomSearchSheetDialog(Activity activity, LinearLayout container, int hintRes, View rootView, BottomSearchSheetListener listener) {
        this.activity = activity;
        this.container = container;
        this.rootView = rootView;
        this.listener = listener;

        View sheet = LayoutInflater.from(container.getContext()).inflate(R.layout.view_bottom_search_sheet, container, false);
        container.addView(sheet);
        container.setVisibility(View.GONE);
        container.setOnClickListener(this);
        // Taps on the sheet itself must not reach the container and close it.
        sheet.setClickable(true);

        searchInput = sheet.findViewById(R.id.bottom_search_input);
        searchInput.setHint(hintRes);
        searchInput.addTextChangedListener(this);

        adapter = new ArrayAdapter<>(container.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = sheet.findViewById(R.id.bottom_search_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    /**
     * Replaces the items; the current search text filters them at once.
     */
    public void setData(ArrayList<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        filter(searchInput.getText() != null ? searchInput.getText().toString() : "");
    }

    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the sheet when it is closed, closes it when it is open.
     */
    public void showHide() {
        if (isShowing()) {
            hide();
        } else {
            searchInput.setText("");
            hideKeyboard(rootView);
            container.setVisibility(View.VISIBLE);
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Closes the sheet if it is open; returns false when it did, so the back press is consumed
     * (as the activities read it, like BottomFeedSheetDialog).
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            hide();
            return false;
        }
        return true;
    }

    public void hide() {
        hideKeyboard(searchInput);
        container.setVisibility(View.GONE);
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    public void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    public void filter(String query) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        adapter.clear();
        for (String item : data) {
            if (needle.isEmpty() || item.toLowerCase(Locale.ROOT).contains(needle)) {
                adapter.add(item);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = adapter.getItem(position);
        hide();
        if (item != null && listener != null) {
            listener.onSearchResult(item);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        filter(s.toString());
    }
}
