/*
 * Permission request for the sign-up profile fragment that starts picking from the gallery through
 * the fragment's file picker, passing false, once every requested permission is granted; if any is
 * refused, nothing happens.
 */
package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpGalleryPermission extends PermissionsActivity.PermissionRequest {

    public final SignUpProfileFragment fragment;

    public SignUpGalleryPermission(SignUpProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionsResult(boolean allPermissionsGranted) {
        if (allPermissionsGranted) {
            fragment.filePicker.startPickFromGallery(false);
        }
    }
}
