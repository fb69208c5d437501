/*
 * Runnable that sets the visibility of a NewEventUploadActivity's player view container: mode 1
 * hides it, and mode 0 or any other value shows it.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class NewEventUploadVisibilityTask implements Runnable {

    public final NewEventUploadActivity activity;
    public final int mode;

    public NewEventUploadVisibilityTask(NewEventUploadActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Same mapping as NewContentVisibilityTask: 1 gives GONE, while 0 and 3, for example, give
        // VISIBLE.
        switch (mode) {
            case 0: activity.playerViewContainer.setVisibility(View.VISIBLE); break;
            case 1: activity.playerViewContainer.setVisibility(View.GONE); break;
            default: activity.playerViewContainer.setVisibility(View.VISIBLE); break;
        }
    }
}
