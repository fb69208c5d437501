/*
 * Applies a successful unfollow: it sets followStatus to UNFOLLOW, rebuilds the feed items with
 * false, passes them to the sheet dialog, clears isProfileReady and switches the view to not
 * following. On error it shows a short server_error toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;

public final class PublicProfileUnfollowCallback extends CoreResponseListener<String> {

    public final PublicProfileActivity activity;

    public PublicProfileUnfollowCallback(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.followStatus = FeedDialogViewCtrl.Follow.UNFOLLOW;
        // Clearing first empties the old list for anyone still holding it, before the field is
        // pointed at the new list.
        activity.feedItems.clear();
        activity.feedItems = Feed.getUserTypeItemList(activity.getContext(), false);
        activity.feedSheetDialog.setData(activity.feedItems);
        // The response body is not read; any success is taken as a completed unfollow.
        activity.isProfileReady = false;
        activity.onFollowView(false);
    }

    @Override
    public void onError(VolleyError error) {
        Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
    }

}
