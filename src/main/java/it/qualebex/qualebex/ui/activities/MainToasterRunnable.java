/*
 * Runnable that performs one MainActivity UI step chosen by an integer action: toggling the loader
 * or sliding up the toaster view.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;

public final class MainToasterRunnable implements Runnable {

    public final int action;

    public final MainActivity activity;

    public MainToasterRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Action 0 shows the loader, 1 hides it, 2 slides up the view with id toaster through
        // LikeBroadcastReceiver, and any other value shows the loader.
        switch (action) {
            case 0:
                activity.loaderView.setVisibility(View.VISIBLE);
                break;

            case 1:
                activity.loaderView.setVisibility(View.GONE);
                break;

            case 2:
                LikeBroadcastReceiver.slideUp(activity.findViewById(R.id.toaster));
                break;

            default:
                activity.loaderView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
