/*
 * Handles the outcome of a profile photo permission request: when granted, it starts a photo shoot
 * through the profile fragment's file picker; a denial does nothing and shows no settings dialog.
 */
package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Classe usata per la gestione dei permessi della immagini del profilo
 */
public final class ProfilePhotoPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UserProfileFragment fragment;

    public ProfilePhotoPermissionRequest(UserProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionsResult(boolean result) {
        if (result) {
            fragment.filePicker.startPhotoShoot();
        }
    }
}
