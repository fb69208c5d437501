/*
 * Reports the server's answer on enabling notifications back to the NotificationSettingsActivity
 * held by the permission request: success calls setNotificationsEnabled(true), and any error calls
 * it with false.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.network.CoreController;

public final class NotificationEnableCallback implements CoreController.ParsedResponse<Void> {

    /**
     * The activity is reached through this request, so the callback holds no activity reference of
     * its own.
     */
    public final NotificationPermissionRequest permissionRequest;

    public NotificationEnableCallback(NotificationPermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    @Override
    public void onSuccess(Void response) {
        permissionRequest.activity.setNotificationsEnabled(true);
    }

    @Override
    public void onError(String error) {
        permissionRequest.activity.setNotificationsEnabled(false);
    }

}
