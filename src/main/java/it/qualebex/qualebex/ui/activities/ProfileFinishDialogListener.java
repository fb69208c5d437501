/*
 * Dialog listener for ProfileActivity that closes the profile when the user confirms; dismissing
 * the dialog does nothing.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class ProfileFinishDialogListener implements DialogActivity.DialogEventListener {

    public final ProfileActivity activity;

    public ProfileFinishDialogListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.finish();
    }

    @Override
    public final void onDismiss() {
    }
}
