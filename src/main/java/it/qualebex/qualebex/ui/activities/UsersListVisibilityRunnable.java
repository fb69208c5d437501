/*
 * Runnable that toggles UsersListActivity's loading footer: action 0 hides it, while 1 and any
 * other value show it, so showing and hiding can each be posted as one step.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class UsersListVisibilityRunnable implements Runnable {

    public final int action;

    public final UsersListActivity activity;

    public UsersListVisibilityRunnable(UsersListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.loadingFooter.setVisibility(View.GONE);
                break;
            case 1:
                activity.loadingFooter.setVisibility(View.VISIBLE);
                break;
            default:
                activity.loadingFooter.setVisibility(View.VISIBLE);
                break;
        }
    }
}
