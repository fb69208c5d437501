/*
 * Runnable that sets the profile screen's loading view to visible or gone, choosing by the int
 * action code fixed at construction. It writes the activity's public loadingView field, so it has
 * to run on the UI thread like any Android view change.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

/**
 * Action 1 hides the loading view; action 0 and any other value show it.
 */
public final class ProfileVisibilityRunnable implements Runnable {
    public final int action;
    public final ProfileActivity activity;

    public ProfileVisibilityRunnable(ProfileActivity profileActivity, int action) {
        this.action = action;
        this.activity = profileActivity;
    }

    @Override
    public final void run() {
        ProfileActivity profileActivity = this.activity;
        // Any code other than 0 or 1 falls to the default branch and shows the loader.
        switch (this.action) {
            case 0:
                profileActivity.loadingView.setVisibility(View.VISIBLE);
                return;
            case 1:
                // GONE also removes the view's space from the layout.
                profileActivity.loadingView.setVisibility(View.GONE);
                return;
            default:
                profileActivity.loadingView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
