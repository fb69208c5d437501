/*
 * Dialog listener for ProfileActivity that, on confirm, starts MainActivity and then finishes the
 * profile; dismissing does nothing.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class ProfileRedirectDialogListener implements DialogActivity.DialogEventListener {

    public final ProfileActivity activity;

    public ProfileRedirectDialogListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent(activity.getContext(), MainActivity.class);
        // MainActivity is started before finish, so the user lands on it rather than on whatever
        // screen lay behind the profile.
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void onDismiss() {
    }
}
