/*
 * Runnable that shows or hides PublicProfileActivity's player container: action 1 hides it, and 0
 * or any other value shows it, so each change can be posted as a single step.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class PublicProfileVisibilityRunnable implements Runnable {

    public final int action;

    public final PublicProfileActivity activity;

    public PublicProfileVisibilityRunnable(PublicProfileActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.playerViewContainer.setVisibility(View.VISIBLE);
                break;

            case 1:
                activity.playerViewContainer.setVisibility(View.GONE);
                break;

            default:
                activity.playerViewContainer.setVisibility(View.VISIBLE);
                break;
        }
    }
}
