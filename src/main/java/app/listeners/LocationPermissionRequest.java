package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Classe usata per gestire la richiesta dei permessi per la posizione
 */
public final class LocationPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UserProfileFragment profileFragment;

    public LocationPermissionRequest(UserProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.profileFragment = fragment;
    }

    /**
     * Only a granted result continues, and a denial does nothing. If GPS is off, the GPS dialog
     * (which leads to the location settings) is shown and the location request waits. Otherwise the location request runs at once.
     */
    @Override
    public final void onPermissionsResult(boolean result) {
        if (result) {
            if (!profileFragment.permissionListener.isGpsEnabled()) {
                profileFragment.permissionListener.showGpsDialog(new AppSettingsDialogListener(this));
                return;
            }
            profileFragment.onLocationRequest();
        }
    }
}
