/*
 * Runnable that sets the visibility of a NewProductActivity's player view container: mode 0 hides
 * it, while 1 and any other value show it.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class NewProductVisibilityTask implements Runnable {

    public final NewProductActivity activity;
    public final int mode;

    public NewProductVisibilityTask(NewProductActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Same mapping as NewDiscussionVisibilityTask; a mode of -1 falls to default and shows the
        // container.
        switch (mode) {
            case 0: activity.playerViewContainer.setVisibility(View.GONE); break;
            case 1: activity.playerViewContainer.setVisibility(View.VISIBLE); break;
            default: activity.playerViewContainer.setVisibility(View.VISIBLE); break;
        }
    }
}
