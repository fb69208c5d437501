/*
 * Runnable that sets the support screen's loading view to visible or gone, choosing by the int
 * action code fixed at construction. It writes the activity's public loadingView field, so it has
 * to run on the UI thread like any Android view change.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

/**
 * Actions 0 and 1 show the loading view; any other action hides it.
 */
public final class SupportVisibilityRunnable implements Runnable {
    public final int action;
    public final SupportActivity activity;

    public SupportVisibilityRunnable(SupportActivity supportActivity, int action) {
        this.action = action;
        this.activity = supportActivity;
    }

    @Override
    public final void run() {
        SupportActivity supportActivity = this.activity;
        // The code is fixed per instance, so each runnable always applies the same visibility.
        switch (this.action) {
            case 0:
                supportActivity.loadingView.setVisibility(View.VISIBLE);
                return;
            case 1:
                supportActivity.loadingView.setVisibility(View.VISIBLE);
                return;
            default:
                // GONE also removes the view's space from the layout.
                supportActivity.loadingView.setVisibility(View.GONE);
                return;
        }
    }
}
