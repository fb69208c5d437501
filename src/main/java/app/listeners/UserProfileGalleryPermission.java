/*
 * Permission request for the user profile fragment that starts picking from the gallery through
 * the fragment's file picker, passing false, once every requested permission is granted; if any is
 * refused, nothing happens.
 */
package app.listeners;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileGalleryPermission extends PermissionsActivity.PermissionRequest {

    public final UserProfileFragment fragment;

    public UserProfileGalleryPermission(UserProfileFragment fragment, String[] permissions) {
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
