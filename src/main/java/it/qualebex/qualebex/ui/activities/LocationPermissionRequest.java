/*
 * Carries the outcome of a location permission request that the main activity makes for a given
 * channel. If the permission is granted, the channel map opens for that channel's title. If it is
 * refused, a GPS permission dialog is shown, and its listener can send the user to the app's
 * settings.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;

public final class LocationPermissionRequest extends PermissionsActivity.PermissionRequest {
     public final MainActivity activity;
     public final Channel channel;

    public LocationPermissionRequest(MainActivity mainActivity, String[] permissions, Channel channel) {
        super(permissions);
        this.activity = mainActivity;
        this.channel = channel;
    }

    @Override
    public void onPermissionsResult(boolean granted) {
        MainActivity mainActivity = this.activity;
        if (granted) {
            ChannelMapActivity.start(mainActivity.getContext(), this.channel.getTitle());
        } else {
            mainActivity.showGpsPermissionDialog(new SettingsDialogListener(this));
        }
    }
}
