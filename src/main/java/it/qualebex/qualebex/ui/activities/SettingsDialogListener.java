/*
 * Answers the GPS permission dialog raised by LocationPermissionRequest. Confirming opens the
 * system app details settings page for the package named in the URI, started from the owning main
 * activity. Dismissing does nothing.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class SettingsDialogListener implements DialogActivity.DialogEventListener {

    public final LocationPermissionRequest owner;

    public SettingsDialogListener(LocationPermissionRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:it.qualebex.napolitoday"));
        this.owner.activity.startActivity(intent);
    }

    @Override
    public void onDismiss() {
    }
}
