/*
 * Click handler for PublicProfileActivity whose action chooses between opening the feed sheet and
 * the follow or unblock button behavior.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

public final class PublicProfileClickListener implements View.OnClickListener {

    public final int action;

    public final PublicProfileActivity activity;

    public PublicProfileClickListener(PublicProfileActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Opens the feed sheet only on another user's profile that has at least one feed
                // item.
                if (!activity.isPersonalProfile() && activity.feedItems != null && !activity.feedItems.isEmpty()) {
                    activity.feedSheetDialog.setData(activity.feedItems);
                    activity.feedSheetDialog.showHide();
                }
                break;

            default:
                // Does nothing unless the user is signed in. A blocked author is unblocked, with
                // the result handled by BlockUserResponseListener; otherwise the author's feed is
                // followed when a feed model is loaded.
                if (activity.isSign()) {
                    if (activity.blockStatus.equals(FeedDialogViewCtrl.Block.BLOCKED))
                        activity.feedCtrl.removeIgnoreUserList(activity.authorId, new BlockUserResponseListener(activity));
                    else
                        if (activity.feedModel != null)
                            activity.onFollow(activity.feedModel);
                }
                break;
        }
    }
}
