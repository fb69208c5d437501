/*
 * Gives subclasses one way to ask for runtime permissions and get a single all-granted result.
 * Each request draws a request code from a static counter and is kept in pendingRequests until the
 * system answers. Each requested permission is then matched by name against the result arrays. The
 * class also shows the GPS, location permission and storage permission dialogs through the
 * parent's showDialog.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

import java.util.HashMap;

/**
 * Base activity containing wrapper logic to ask for Manifest permissions
 * and show the needed dialogs.<br>
 * Wrapper method for:
 * <ul>
 * <li>request permission;</li>
 * <li>permission callback;</li>
 * <li>show gps dialog;</li>
 * <li>show storage permission dialog;</li>
 * <li>show gps permission dialog;</li>
 * </ul>
 * <b>Define a permission request object by implementing a PermissionRequest and use onPermissionsResult to get the callback that tells whether
 * all permissions are granted for this request</b>
 */
public class PermissionsActivity extends DialogActivity implements PermissionRequestListener {

	/**
	 * Keyed by request code. A request is stored only while the system dialog is pending and is
	 * removed when its result arrives; requests already fully granted are never stored.
	 */
	public final HashMap<Integer, PermissionRequest> pendingRequests = new HashMap<>();

	/**
	 * Ask for the needed permissions; if all are already granted, report the result right away.<br>
	 */
	public void requestPermissions(PermissionRequest request) {
		// Before Android M, permissions are granted at install time, so the result is true. The
		// first missing permission sends the whole array to the system. An empty array reports
		// true at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : request.permissions) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(request.permissions, request.requestCode);
					pendingRequests.put(request.requestCode, request);
					return;
				}
			}
			request.onPermissionsResult(true);
		} else
			request.onPermissionsResult(true);
	}

	@Override
	public boolean isGpsEnabled() {
		return ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionsNames, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissionsNames, grantResults);
		// Codes from other sources pass through untouched after the parent handles them.
		if (!pendingRequests.containsKey(requestCode))
			return;
		PermissionRequest pendingRequest = pendingRequests.remove(requestCode);
		if (pendingRequest == null)
			return;
		boolean result = true;
		for (String permission : pendingRequest.permissions) {
			boolean granted = false;
			for (int i = 0; i < permissionsNames.length; i++) {
				if (permissionsNames[i].equals(permission)) {
					granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
					break;
				}
			}
			if (!granted) {
				result = false;
				break;
			}
		}
		pendingRequest.onPermissionsResult(result);
	}

	@Override
	public void requestPermissionCallback(@NonNull PermissionRequest request) {
		requestPermissions(request);
	}

	@Override
	public void showGpsDialog(DialogActivity.DialogEventListener dialogClickListener) {
		// Only this dialog wraps the listener in PermissionsDialogListener. The other two pass it
		// straight through. Titles join three parts with single spaces.
		super.showDialog(ContextCompat.getDrawable(getContext(), R.drawable.marker),
				String.format("%s %s %s", getString(R.string.gps_dialog_title_1), "Sampleville",
						getString(R.string.gps_dialog_title_2)),
				getString(R.string.gps_dialog_desc),
				getString(R.string.gps_dialog_confirm_btn),
				getString(R.string.gps_dialog_skip_btn),
				new PermissionsDialogListener(this, dialogClickListener));
	}

	@Override
	public void showGpsPermissionDialog(DialogActivity.DialogEventListener dialogClickListener) {
		super.showDialog(ContextCompat.getDrawable(getContext(), R.drawable.marker),
				String.format("%s %s %s", getString(R.string.permission_dialog_title_1), "Sampleville",
						getString(R.string.permission_dialog_title_2)),
				getString(R.string.gps_dialog_desc),
				getString(R.string.gps_dialog_confirm_btn),
				getString(R.string.gps_dialog_skip_btn),
				dialogClickListener);
	}

	@Override
	public void showStoragePermissionDialog(DialogActivity.DialogEventListener dialogClickListener) {
		// The storage dialog has an empty description.
		super.showDialog(ContextCompat.getDrawable(getContext(), R.drawable.camera_black),
				String.format("%s %s %s", getString(R.string.permission_dialog_title_1), "Sampleville",
						getString(R.string.permission_data_dialog_title_2)),
				"",
				getString(R.string.gps_dialog_confirm_btn),
				getString(R.string.gps_dialog_skip_btn),
				dialogClickListener);
	}

	public abstract static class PermissionRequest {

		/**
		 * A static counter shared by every request in the process, so each new request gets its
		 * own code. Because of the pre-increment, the first code is 11.
		 */
		public static int nextRequestCode = 10;

		protected String[] permissions;
		public final int requestCode;

		public PermissionRequest(String[] permissions) {
			this.permissions = permissions;
			requestCode = ++nextRequestCode;
		}

		public abstract void onPermissionsResult(boolean result);
	}

}
