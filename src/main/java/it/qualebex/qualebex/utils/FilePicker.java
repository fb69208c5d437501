package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Starts the camera or the gallery. A photo is written to a new file in the cache, whose file://
 * uri goes to NewFileCreated before the camera opens. The results come back to the activity
 * (request codes below) or to the fragment's launchers.
 */
public class FilePicker {

	public static final int PHOTO_REQUEST = 7001;
	public static final int GALLERY_REQUEST = 7002;

	public interface NewFileCreated {
		void onFileCreated(String filePath);
	}

	public final Activity activity;
	public final Fragment fragment;
	public final NewFileCreated listener;
	public ActivityResultLauncher<Intent> galleryLauncher;
	public ActivityResultLauncher<Intent> cameraLauncher;
	public ActivityResultLauncher<Intent> videoLauncher;

	public FilePicker(Activity activity, NewFileCreated listener) {
		this.activity = activity;
		this.fragment = null;
		this.listener = listener;
	}

	/**
	 * The launchers in the order UploadFragment's callbacks read them: image
	 * gallery, camera photo, video.
	 */
	public FilePicker(Fragment fragment, NewFileCreated listener, ActivityResultLauncher galleryLauncher,
			ActivityResultLauncher cameraLauncher, ActivityResultLauncher videoLauncher) {
		this.activity = null;
		this.fragment = fragment;
		this.listener = listener;
		this.galleryLauncher = galleryLauncher;
		this.cameraLauncher = cameraLauncher;
		this.videoLauncher = videoLauncher;
	}

	public Context getContext() {
		return activity != null ? activity : fragment.requireContext();
	}

	public void startPhotoShoot() {
		File dir = new File(getContext().getCacheDir(), "photos");
		dir.mkdirs();
		File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		listener.onFileCreated(Uri.fromFile(file).toString());
		Uri output = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".files", file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
				.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		start(intent, cameraLauncher, PHOTO_REQUEST);
	}

	public void startPickFromGallery(boolean multiple) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
				.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
		start(intent, galleryLauncher, GALLERY_REQUEST);
	}

	public void startPickVideo() {
		start(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), videoLauncher, GALLERY_REQUEST);
	}

	private void start(Intent intent, ActivityResultLauncher<Intent> launcher, int requestCode) {
		if (launcher != null) {
			launcher.launch(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
