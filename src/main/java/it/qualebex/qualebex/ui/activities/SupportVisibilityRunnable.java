package it.qualebex.qualebex.ui.activities;

/**
 * Actions 0 and 1 show the loading view (0 is VISIBLE); any other action hides it (8 is GONE).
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
        int i = this.action;
        SupportActivity supportActivity = this.activity;
        switch (i) {
            case 0:
                supportActivity.loadingView.setVisibility(0);
                return;
            case 1:
                supportActivity.loadingView.setVisibility(0);
                return;
            default:
                supportActivity.loadingView.setVisibility(8);
                return;
        }
    }
}
