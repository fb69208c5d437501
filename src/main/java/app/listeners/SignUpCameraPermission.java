/*
 * Permission request for the sign-up profile fragment that starts a photo capture through the
 * fragment's file picker once every requested permission is granted; if any is refused, nothing
 * happens.
 */
package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpCameraPermission extends PermissionsActivity.PermissionRequest {

    public final SignUpProfileFragment fragment;

    public SignUpCameraPermission(SignUpProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionsResult(boolean allPermissionsGranted) {
        if (allPermissionsGranted) {
            fragment.filePicker.startPhotoShoot();
        }
    }
}
