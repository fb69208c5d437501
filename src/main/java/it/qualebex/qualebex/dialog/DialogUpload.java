/*
 * Builds an upload progress dialog in code, a vertical layout holding a message and a horizontal
 * bar, and later swaps it for an outcome dialog. showDialog must run before setProgress so there
 * is a bar to move. showOutcome dismisses whatever dialog is current and replaces it. Every dialog
 * takes its context from the wrapped view.
 */
package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.qualebex.qualebex.R;

/**
 * The upload's progress dialog: its message and bar while the bytes go, then the outcome with an
 * OK button (which, after a success, closes the upload screen).
 */
public class DialogUpload {

	public final View view;
	public AlertDialog dialog;
	public TextView messageView;
	public ProgressBar progressBar;

	public DialogUpload(View view) {
		this.view = view;
	}

	public void showDialog(String message) {
		LinearLayout layout = new LinearLayout(view.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(48, 48, 48, 48);
		messageView = new TextView(view.getContext());
		messageView.setText(message);
		progressBar = new ProgressBar(view.getContext(), null, android.R.attr.progressBarStyleHorizontal);
		// Progress values are read against a maximum of 100, so they work as percentages.
		progressBar.setMax(100);
		layout.addView(messageView);
		layout.addView(progressBar);
		dialog = new AlertDialog.Builder(view.getContext()).setView(layout).setCancelable(false).show();
	}

	public void setProgress(long progress) {
		// Calls made before showDialog are ignored, and the long is narrowed to int before the bar
		// clamps it to its range.
		if (progressBar != null)
			progressBar.setProgress((int) progress);
	}

	public void showDialogError(String message) {
		showOutcome(message, false);
	}

	public void showDialogSuccess(String message) {
		showOutcome(message, true);
	}

	public void showOutcome(String message, boolean success) {
		if (dialog != null)
			dialog.dismiss();
		dialog = new AlertDialog.Builder(view.getContext()).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.ok, (d, which) -> {
					// Only a success closes the host, and only when the view's context is an
					// Activity.
					if (success && view.getContext() instanceof Activity)
						((Activity) view.getContext()).finish();
				}).show();
	}
}
