package it.qualebex.qualebex.ui.activities;

/**
 * Action 1 hides the loading view (8 is GONE); action 0 and any other value show it (0 is
 * VISIBLE).
 */
public final class ChangePasswordVisibilityRunnable implements Runnable {
    public final int action;
    public final ChangePasswordActivity activity;

    public ChangePasswordVisibilityRunnable(ChangePasswordActivity changePasswordActivity, int action) {
        this.action = action;
        this.activity = changePasswordActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        ChangePasswordActivity changePasswordActivity = this.activity;
        switch (i) {
            case 0:
                changePasswordActivity.loadingView.setVisibility(0);
                return;
            case 1:
                changePasswordActivity.loadingView.setVisibility(8);
                return;
            default:
                changePasswordActivity.loadingView.setVisibility(0);
                return;
        }
    }
}
