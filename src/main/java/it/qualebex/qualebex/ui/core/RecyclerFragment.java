package it.qualebex.qualebex.ui.core;

import android.view.View;

import androidx.annotation.Nullable;

import it.qualebex.network.uielements.CoreFragment;
import it.qualebex.qualebex.ui.activities.ViewClickListener;

/**
 * Base of the fragments that show a list loaded page by page.
 */
public abstract class RecyclerFragment extends CoreFragment {

	public static final int PAGE_SIZE = 20;

	/**
	 * Shown while a page loads; set by the subclass.
	 */
	@Nullable
	public View progressView;
	/**
	 * Shown when a load fails; see setErrorView.
	 */
	@Nullable
	public View errorView;

	/**
	 * A tap on the error view loads the list again from its first page.
	 */
	public void setErrorView(View errorView) {
		this.errorView = errorView;
		errorView.setOnClickListener(new ViewClickListener(this, 9));
	}

	/**
	 * Shows the progress and hides the error.
	 */
	public void showProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the given page (0 = the first, which replaces the list).
	 */
	public abstract void getPage(int page);
}
