/*
 * A click handler that closes the dialog it was given.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.view.View;

/**
 * A button of a dialog. Action 1 dismisses the dialog.
 */
public final class DialogClickListener implements View.OnClickListener {

	public final AlertDialog dialog;
	public final int action;

	public DialogClickListener(AlertDialog dialog, int action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 1:
			// Every action value, not only 1, falls through to the dismiss.
			default:
				dialog.dismiss();
				break;
		}
	}
}
