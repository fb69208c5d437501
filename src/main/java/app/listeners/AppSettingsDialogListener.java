/*
 * Sends a dialog's confirm event to the system's app-details settings screen, which opens through
 * the host's profile fragment. Dismissing the dialog does nothing.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;

/**
 * Listener implementation for the app settings dialog.
 */
public final class AppSettingsDialogListener implements DialogActivity.DialogEventListener
{
    private final LocationPermissionRequest host;


    public AppSettingsDialogListener(final LocationPermissionRequest host )
    {
        this.host = host;
    }


    @Override
    public void onConfirm()
    {
        // The settings screen is opened for a fixed package URI, not for the package of the
        // running context.
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:it.qualebex.napolitoday"));
        host.profileFragment.startActivity(settingsIntent);
    }


    @Override
    public void onDismiss()
    {
    }
}
