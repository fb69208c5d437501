/*
 * Runnable that sets the visibility of SignActivity's progress container by mode: 0 and 1 both
 * show it, and any other value hides it.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class SignVisibilityTask implements Runnable {

    public final SignActivity activity;
    public final int mode;

    public SignVisibilityTask(SignActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Same mapping as EditUserFollowVisibilityTask; mode 2, for example, hides the container.
        switch (mode) {
            case 0: activity.progressContainer.setVisibility(View.VISIBLE); break;
            case 1: activity.progressContainer.setVisibility(View.VISIBLE); break;
            default: activity.progressContainer.setVisibility(View.GONE); break;
        }
    }

}
