package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of an activity.
 */
public class KeyboardUtil {

	private final Activity activity;

	public KeyboardUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Hides the keyboard from the focused view, or from the window when nothing has focus.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) return;
		View focus = activity.getCurrentFocus();
		View view = focus != null ? focus : activity.getWindow().getDecorView();
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
