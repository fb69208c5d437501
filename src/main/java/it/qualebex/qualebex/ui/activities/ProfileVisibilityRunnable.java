package it.qualebex.qualebex.ui.activities;

/**
 * Action 1 hides the loading view (8 is GONE); action 0 and any other value show it (0 is
 * VISIBLE).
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
        int i = this.action;
        ProfileActivity profileActivity = this.activity;
        switch (i) {
            case 0:
                profileActivity.loadingView.setVisibility(0);
                return;
            case 1:
                profileActivity.loadingView.setVisibility(8);
                return;
            default:
                profileActivity.loadingView.setVisibility(0);
                return;
        }
    }
}
