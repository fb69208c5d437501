/*
 * Dialog listener for the permissions screen: confirming opens the system location settings, and
 * dismissing passes the event on to a wrapped listener when one was given.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class PermissionsDialogListener implements DialogActivity.DialogEventListener {
    public final PermissionsActivity activity;
    public final DialogActivity.DialogEventListener listener;

    public PermissionsDialogListener(PermissionsActivity permissionsActivity, DialogActivity.DialogEventListener dialogEventListener) {
        this.activity = permissionsActivity;
        this.listener = dialogEventListener;
    }

    @Override
    public final void onConfirm() {
        // Confirming does not reach the wrapped listener; only dismissals are passed on.
        this.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public final void onDismiss() {
        DialogActivity.DialogEventListener dialogEventListener = this.listener;
        // The wrapped listener may be null, and then dismissing does nothing more.
        if (dialogEventListener != null) {
            dialogEventListener.onDismiss();
        }
    }
}
