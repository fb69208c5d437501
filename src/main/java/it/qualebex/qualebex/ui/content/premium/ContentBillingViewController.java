package it.qualebex.qualebex.ui.content.premium;

import android.view.View;

import it.qualebex.qualebex.ui.activities.ViewClickListener;

/**
 * The subscription block of a premium content: a tap on it opens the app's store page.
 */
public class ContentBillingViewController {

	public final View view;

	public ContentBillingViewController(View view) {
		this.view = view;
		view.setOnClickListener(new ViewClickListener(this, 5));
	}
}
