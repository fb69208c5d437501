package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;

/**
 * What fragments ask of the activity that hosts them about permissions and their dialogs
 * (PermissionsActivity implements it).
 */
public interface PermissionRequestListener {

	void requestPermissionCallback(PermissionsActivity.PermissionRequest request);

	boolean isGpsEnabled();

	void showGpsDialog(DialogActivity.DialogEventListener listener);

	void showGpsPermissionDialog(DialogActivity.DialogEventListener listener);

	void showStoragePermissionDialog(DialogActivity.DialogEventListener listener);
}
