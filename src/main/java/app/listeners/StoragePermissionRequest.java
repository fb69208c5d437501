/*
 * Handles the result of a storage permission request for saving images: when granted, it starts a
 * photo shoot through the upload fragment's file picker; when denied, it shows the storage
 * permission dialog, whose confirm action opens the app settings.
 */
package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * Richiesta di permessi per il salvataggio delle immagini
 */
public final class StoragePermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UploadFragment fragment;

    public StoragePermissionRequest(UploadFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;

    }

    @Override
    public final void onPermissionsResult(boolean result) {
        if (!result) {
            fragment.permissionListener.showStoragePermissionDialog(new UploadSettingsDialogListener(this));
            return;
        }
        fragment.filePicker.startPhotoShoot();
    }
}
