/*
 * When run, shows or hides the channel detail screen's loading view, with the mode fixed at
 * construction. Mode 0 hides the view and any other mode shows it.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

public final class ChannelDetailVisibilityRunnable implements Runnable {

    public final int mode;
    public final ChannelDetailActivity activity;

    public ChannelDetailVisibilityRunnable(ChannelDetailActivity channelDetailActivity, int mode) {
        this.mode = mode;
        this.activity = channelDetailActivity;
    }

    @Override
    public final void run() {

        // Example: mode 0 gives GONE, while mode 1 or any other value, such as 5, gives VISIBLE.
        switch (this.mode) {
            case 0:
                this.activity.loadingView.setVisibility(View.GONE);
                break;
            case 1:
                this.activity.loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                this.activity.loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
