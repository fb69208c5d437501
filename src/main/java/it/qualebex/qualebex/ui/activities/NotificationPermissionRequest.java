/*
 * Permission request for the notification settings screen. It passes the permission names to the
 * base PermissionRequest and, when the outcome arrives, calls the activity's
 * setNotificationsEnabled with that outcome. A refusal also shows a long toast with the
 * notification_system message.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;

public final class NotificationPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final NotificationSettingsActivity activity;

    public NotificationPermissionRequest(NotificationSettingsActivity activity, String[] permissions) {
        super(permissions);
        this.activity = activity;
    }

    @Override
    public void onPermissionsResult(boolean granted) {
        if (granted) {
            // Only a granted permission reaches the server, once, through setNotificationsEnabled.
            activity.setNotificationsEnabled(true);
        } else {
            // A refusal still calls setNotificationsEnabled, with false, before the toast appears.
            activity.setNotificationsEnabled(false);
            // The text is read from the activity's resources each time, so it follows the current
            // locale.
            String message = activity.getString(R.string.notification_system);
            Toast.makeText(activity.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

}
