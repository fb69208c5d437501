/*
 * Runnable that, when run, sets the visibility of an EditFollowActivity's progress container by
 * mode: 0 hides it, while 1 or any other value shows it.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class EditFollowVisibilityTask implements Runnable {

    public final EditFollowActivity activity;
    public final int mode;

    public EditFollowVisibilityTask(EditFollowActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only 0 hides the container; mode 2, for example, falls to default and shows it.
        switch (mode) {
            case 0: activity.progressContainer.setVisibility(View.GONE); break;
            case 1: activity.progressContainer.setVisibility(View.VISIBLE); break;
            default: activity.progressContainer.setVisibility(View.VISIBLE); break;
        }
    }
}
