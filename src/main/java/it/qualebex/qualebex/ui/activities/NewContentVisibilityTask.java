/*
 * Runnable that sets the visibility of a NewContentActivity's player view container: mode 1 hides
 * it, and 0 or any other value shows it.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class NewContentVisibilityTask implements Runnable {

    public final NewContentActivity activity;
    public final int mode;

    public NewContentVisibilityTask(NewContentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only 1 hides the container; mode 0 and mode 5, for example, both show it.
        switch (mode) {
            case 0: activity.playerViewContainer.setVisibility(View.VISIBLE); break;
            case 1: activity.playerViewContainer.setVisibility(View.GONE); break;
            default: activity.playerViewContainer.setVisibility(View.VISIBLE); break;
        }
    }
}
