/*
 * Handles the outcome of the location permission request for the upload screen. A denial, or a
 * fragment with no context, opens a dialog that leads to the app settings. A grant while
 * isGpsEnabled reports false opens a dialog for enabling location. Otherwise the fragment starts
 * its location request.
 */
package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class GpsPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UploadFragment fragment;

    public GpsPermissionRequest(UploadFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionsResult(boolean granted) {
        if (!granted || fragment.getContext() == null)
            fragment.permissionListener.showGpsPermissionDialog(new SettingsRedirectDialogListener(this));
        else if (!fragment.permissionListener.isGpsEnabled())
            fragment.permissionListener.showGpsDialog(new SettingsDialogListener(this));
        else
            fragment.onLocationRequest();
    }
}
