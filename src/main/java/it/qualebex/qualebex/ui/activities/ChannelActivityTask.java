/*
 * Runnable that performs one ChannelActivity UI or loading step, chosen by an integer action, so a
 * single class can be posted to a handler for each step.
 */
package it.qualebex.qualebex.ui.activities;

import android.util.Log;
import android.view.View;

public final class ChannelActivityTask implements Runnable {

    public final int action;

    public final ChannelActivity activity;

    public ChannelActivityTask(ChannelActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Actions 0 and 2 show the loading view, 1 hides it, and any other value requests the next
        // page.
        switch (action) {
            case 0:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;

            case 1:
                activity.loadingView.setVisibility(View.GONE);
                break;

            case 2:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;

            default:
                try {
                    // Uses the activity's current page, which ChannelBlocksResponseHandler
                    // increments after each successful load; any exception is logged at debug
                    // level and swallowed.
                    activity.blocksCtrl.getItemsWithAds(activity.channel, activity.page, activity.itemsListener);
                } catch (Exception e) {
                    Log.d("exception", String.valueOf(e.getMessage()));
                }
                break;
        }
    }
}
