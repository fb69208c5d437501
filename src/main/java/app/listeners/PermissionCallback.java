package app.listeners;

import android.content.Intent;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * Location permission for the GPS button of the sign-up profile: granted with the GPS on, the
 * position is asked; with the GPS off, a dialog leads to the location settings.
 */
public final class PermissionCallback extends PermissionsActivity.PermissionRequest implements DialogActivity.DialogEventListener {

    public final SignUpProfileFragment fragment;

    public PermissionCallback(SignUpProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean result) {
        if (result) {
            if (!fragment.permissionListener.isGpsEnabled()) {
                fragment.permissionListener.showGpsPermissionDialog(this);
                return;
            }
            fragment.onLocationRequest();
        }
    }

    @Override
    public void onConfirm() {
        fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onDismiss() {
    }
}
