/*
 * Runnable that sets the change-password screen's loading view to visible or gone, choosing by the
 * int action code fixed at construction. It writes the activity's public loadingView field, so it
 * has to run on the UI thread like any Android view change.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

/**
 * Action 1 hides the loading view; action 0 and any other value show it.
 */
public final class ChangePasswordVisibilityRunnable implements Runnable {
    public final int action;
    public final ChangePasswordActivity activity;

    public ChangePasswordVisibilityRunnable(ChangePasswordActivity changePasswordActivity, int action) {
        this.action = action;
        this.activity = changePasswordActivity;
    }

    @Override
    public final void run() {
        ChangePasswordActivity changePasswordActivity = this.activity;
        // Unknown action codes fall to the default branch, so a wrong code shows the loader
        // instead of hiding it.
        switch (this.action) {
            case 0:
                changePasswordActivity.loadingView.setVisibility(View.VISIBLE);
                return;
            case 1:
                // GONE also frees the view's layout space, unlike INVISIBLE.
                changePasswordActivity.loadingView.setVisibility(View.GONE);
                return;
            default:
                changePasswordActivity.loadingView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
