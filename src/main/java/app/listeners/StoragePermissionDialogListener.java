/*
 * Confirming this dialog opens the system app-details settings screen for the package in the URI,
 * launched from the upload fragment held by the VideoPermissionRequest, so a refused storage
 * permission can be granted there. Dismissing does nothing.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class StoragePermissionDialogListener implements DialogActivity.DialogEventListener {

    public final VideoPermissionRequest permissionRequest;

    public StoragePermissionDialogListener(VideoPermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    @Override
    public final void onConfirm() {
        Uri uri = Uri.parse("package:it.qualebex.napolitoday");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        permissionRequest.fragment.startActivity(intent);
    }

    @Override
    public final void onDismiss() {}
}
