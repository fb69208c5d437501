/*
 * Reacts to a permissions dialog: confirming opens the system app details settings screen for the
 * package named in the URI, launched from the fragment held by the given permission request, and
 * dismissing does nothing.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;

/**
 * Listener che apre le impostazioni dell'app quando l'utente conferma il dialog dei permessi
 */
public final class SettingsDialogListener implements DialogActivity.DialogEventListener {
    public final GpsPermissionRequest permissionRequest;

    public SettingsDialogListener(GpsPermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    @Override
    public final void onConfirm() {
        permissionRequest.fragment.startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:it.qualebex.napolitoday")
        ));
    }

    @Override
    public final void onDismiss() {

    }
}
