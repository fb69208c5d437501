/*
 * Shows a two-button alert dialog with this activity as its context, and reports which button was
 * pressed to an optional listener.
 */
package it.qualebex.qualebex.dialog;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;

import it.qualebex.network.uielements.CoreActivity;

/**
 * An activity that shows the app's confirm / skip dialogs.
 */
public class DialogActivity extends CoreActivity {

	public void showDialog(Drawable icon, String title, String desc, String confirm, String skip,
			DialogEventListener listener) {
		new AlertDialog.Builder(this)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(desc)
				.setPositiveButton(confirm, (dialog, which) -> {
					// A null listener is allowed, and a click then only closes the dialog.
					if (listener != null) listener.onConfirm();
				})
				.setNegativeButton(skip, (dialog, which) -> {
					if (listener != null) listener.onDismiss();
				})
				.show();
	}

	public interface DialogEventListener {

		void onConfirm();

		void onDismiss();
	}
}
