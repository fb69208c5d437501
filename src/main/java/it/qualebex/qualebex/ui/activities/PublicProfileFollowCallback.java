/*
 * Applies a successful follow on the public profile. It sets followStatus to FOLLOW, rebuilds the
 * feed menu items for a followed user, gives them to the sheet dialog, marks the profile ready and
 * updates the follow view. A Volley error shows a short server_error toast and changes nothing.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;

public final class PublicProfileFollowCallback extends CoreResponseListener<String> {

    public final PublicProfileActivity activity;

    public PublicProfileFollowCallback(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.followStatus = FeedDialogViewCtrl.Follow.FOLLOW;
        // The old list is cleared before the field points to a new one, so any other holder of the
        // old list sees it empty.
        activity.feedItems.clear();
        activity.feedItems = Feed.getUserTypeItemList(activity.getContext(), true);
        activity.feedSheetDialog.setData(activity.feedItems);
        // isProfileReady tracks the follow state here: it is true after following and false after
        // unfollowing.
        activity.isProfileReady = true;
        activity.onFollowView(true);
    }

    @Override
    public void onError(VolleyError error) {
        Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
    }

}
