package it.qualebex.qualebex.ui.feed.controller;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.activities.BlockUserResponseListener;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;

/**
 * Runs what the rows of the feed sheet ask for (follow, stop following, block, unblock the user
 * shown) and gives the dialog's views their look.
 */
public class FeedDialogViewCtrl {

    /**
     * FOLLOW: the user follows the object, so the action offered is to stop. UNFOLLOW: not
     * followed yet. NOT_FOLLOWABLE: nothing to follow (own profile, or not loaded).
     */
    public enum Follow {
        FOLLOW, UNFOLLOW, NOT_FOLLOWABLE
    }

    public enum Block {
        BLOCKED, NOT_BLOCKED
    }

    public final Activity activity;

    public FeedDialogViewCtrl(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gives the view the translucent background of the dialogs, so what lies behind it is dimmed.
     */
    public void setViewBackground(View view) {
        view.setBackgroundColor(ContextCompat.getColor(activity, R.color.feed_dialog_overlay));
    }

    /**
     * Only a public profile has actions on its user. A guest is sent to sign in (isSign) and
     * nothing else happens.
     */
    public void onItemClick(Feed item) {
        if (!(activity instanceof PublicProfileActivity))
            return;

        PublicProfileActivity profileActivity = (PublicProfileActivity) activity;
        if (!profileActivity.isSign())
            return;

        switch (item.getAction()) {
            case FOLLOW:
            case UNFOLLOW:
                // onFollow subscribes or unsubscribes according to the current follow status.
                if (profileActivity.feedModel != null)
                    profileActivity.onFollow(profileActivity.feedModel);
                break;

            case BLOCK:
                profileActivity.feedCtrl.addIgnoreUserList(profileActivity.getAuthorId(), new IgnoreUserCallback(profileActivity));
                break;

            case UNBLOCK:
                profileActivity.feedCtrl.removeIgnoreUserList(profileActivity.getAuthorId(), new BlockUserResponseListener(profileActivity));
                break;
        }
    }
}
