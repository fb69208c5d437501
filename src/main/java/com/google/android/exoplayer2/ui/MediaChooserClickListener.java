/*
 * Looks up the tapped position's label in items and compares it by equals with the fragment's own
 * titles, so the action follows the label rather than the position, and the list still works when
 * the video item is left out. Taking a photo goes through a permission request, the two pick
 * actions call the fragment's filePicker directly, and an unmatched label dismisses the dialog.
 */
package com.google.android.exoplayer2.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import app.listeners.StoragePermissionRequest;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * Index-dispatch click listener of the app placed in this package. 2: the media chooser of an
 * UploadFragment (owner), whose items (arg) are take photo, choose photos, [choose video,] cancel.
 */
public final class MediaChooserClickListener implements DialogInterface.OnClickListener {

	public final int index;
	public final Object owner;
	public final CharSequence[] items;

	public MediaChooserClickListener(int index, Object owner, CharSequence[] items) {
		this.index = index;
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (index) {
			case 2:
			default: {
				UploadFragment fragment = (UploadFragment) owner;
				// which must lie within the bounds of items, or this lookup throws
				// ArrayIndexOutOfBoundsException.
				CharSequence item = items[which];
				if (item.equals(fragment.takePhotoTitle)) {
					// From API 33 only CAMERA is asked for; below it WRITE_EXTERNAL_STORAGE is
					// added, so on API 30 the array holds two entries.
					String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.CAMERA}
							: new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
					fragment.permissionListener.requestPermissionCallback(new StoragePermissionRequest(fragment, permissions));
				} else if (item.equals(fragment.choosePhotoTitle)) {
					fragment.filePicker.startPickFromGallery(true);
				} else if (item.equals(fragment.chooseVideoTitle)) {
					fragment.filePicker.startPickVideo();
				} else {
					dialog.dismiss();
				}
			}
		}
	}
}
