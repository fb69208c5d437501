/*
 * Casts target to the fragment type its index names, then maps the tapped position to one action.
 * Position 0 starts SelectAvatarActivity with the avatar request code. Positions 1 and 2 hand the
 * fragment's permissionListener a request object that carries the fragment and the permission
 * names to ask for. Any other position closes the dialog. Any index other than 2 is handled as 3.
 */
package com.facebook.login;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import app.listeners.ProfilePhotoPermissionRequest;
import app.listeners.SignUpCameraPermission;
import app.listeners.SignUpGalleryPermission;
import app.listeners.UserProfileGalleryPermission;

import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Dialog item listener shared by several screens; the index says which one.
 * 2: the picture dialog of SignUpProfileFragment, 3: the same of UserProfileFragment; the items
 * are {choose avatar, take photo, choose from gallery, cancel}.
 */
public final class PictureDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Must be a SignUpProfileFragment for index 2 and a UserProfileFragment for any other index; a
     * mismatch throws ClassCastException on the first click.
     */
    public final Object target;
    public final int index;

    public PictureDialogClickListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    /**
     * Picks the single image-read permission by platform level: READ_MEDIA_IMAGES from API 33
     * (TIRAMISU) on, READ_EXTERNAL_STORAGE below it; on API 32, for example, the array is
     * {READ_EXTERNAL_STORAGE}.
     */
    public static String[] galleryPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (index) {
            case 2: {
                SignUpProfileFragment fragment = (SignUpProfileFragment) target;
                if (which == 0) {
                    SelectAvatarActivity.start(fragment.requireActivity(), ProfileActivity.SELECT_AVATAR_REQUEST);
                } else if (which == 1) {
                    // The camera branch always asks for CAMERA alone, whatever the platform level.
                    fragment.permissionListener.requestPermissionCallback(new SignUpCameraPermission(fragment,
                            new String[]{Manifest.permission.CAMERA}));
                } else if (which == 2) {
                    fragment.permissionListener.requestPermissionCallback(new SignUpGalleryPermission(fragment, galleryPermissions()));
                } else {
                    // Position 3 (cancel) and any higher position only dismiss.
                    dialog.dismiss();
                }
                break;
            }
            case 3:
            // Because default shares this branch, an unknown index still casts target to
            // UserProfileFragment.
            default: {
                UserProfileFragment fragment = (UserProfileFragment) target;
                if (which == 0) {
                    SelectAvatarActivity.start(fragment.requireActivity(), ProfileActivity.SELECT_AVATAR_REQUEST);
                } else if (which == 1) {
                    fragment.permissionListener.requestPermissionCallback(new ProfilePhotoPermissionRequest(fragment,
                            new String[]{Manifest.permission.CAMERA}));
                } else if (which == 2) {
                    fragment.permissionListener.requestPermissionCallback(new UserProfileGalleryPermission(fragment, galleryPermissions()));
                } else {
                    dialog.dismiss();
                }
                break;
            }
        }
    }
}
