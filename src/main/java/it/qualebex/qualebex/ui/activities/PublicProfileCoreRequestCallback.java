package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.MultipleCoreRequests;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Both requests for another user's profile have answered: the profile (CommentAuthor) and the
 * feed entries for that user (List of FeedModel). Fills the profile as PublicProfileResponseHandler
 * does, then sets up the follow button and the menu rows from the follow and block state.
 */
public final class PublicProfileCoreRequestCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final PublicProfileActivity activity;
    public final MultipleCoreRequests.CtrlRequest profileRequest;
    public final MultipleCoreRequests.CtrlRequest objectsRequest;

    public PublicProfileCoreRequestCallback(PublicProfileActivity activity,
                                            MultipleCoreRequests.CtrlRequest profileRequest,
                                            MultipleCoreRequests.CtrlRequest objectsRequest) {
        this.activity = activity;
        this.profileRequest = profileRequest;
        this.objectsRequest = objectsRequest;
    }

    @Override
    public void onAllFinished(boolean allSuccess) {
        activity.progressContainer.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);

        // Without the profile there is nothing to show. A failed feed list still leaves the
        // profile and its follow button, built from the profile's own state.
        CommentAuthor author = (CommentAuthor) profileRequest.getResult();
        if (author == null) {
            Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            return;
        }

        activity.bindAuthorProfile(author);

        // An entry of the list names the user as its object and says whether the signed-in user
        // follows them. A list without one (no contents) leaves the profile's own flag, and a user
        // feed is made for the follow button.
        FeedModel userFeed = findUserFeed((List) objectsRequest.getResult(), author.getId());
        boolean following = (userFeed != null && userFeed.isSubscribe()) || author.isFollowing();
        activity.feedModel = userFeed != null ? userFeed : createUserFeed(author, following);

        if (author.isBlocked()) {
            activity.blockStatus = FeedDialogViewCtrl.Block.BLOCKED;
            activity.followStatus = FeedDialogViewCtrl.Follow.UNFOLLOW;
            activity.followContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_warning));
            activity.followButton.setTextColor(ContextCompat.getColor(activity, R.color.light_white));
            activity.followButton.setText(R.string.tag_ignore);
            activity.feedItems = Feed.getBlockUserTypeItemList(activity);
        } else {
            activity.blockStatus = FeedDialogViewCtrl.Block.NOT_BLOCKED;
            activity.followStatus = following ? FeedDialogViewCtrl.Follow.FOLLOW : FeedDialogViewCtrl.Follow.UNFOLLOW;
            activity.followContainer.setBackground(ContextCompat.getDrawable(activity,
                    following ? R.drawable.card_category_inverted : R.drawable.card_category));
            activity.followButton.setTextColor(ContextCompat.getColor(activity,
                    following ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
            activity.followButton.setText(following ? R.string.tag_unfollow : R.string.tag_follow);
            activity.feedItems = Feed.getUserTypeItemList(activity, following);
        }

        activity.feedSheetDialog.setData(activity.feedItems);
        activity.followContainer.setVisibility(View.VISIBLE);
        if (activity.profileFragment != null)
            activity.profileFragment.setIsBlock(author.isBlocked());

        activity.isProfileReady = true;
    }

    /**
     * The first entry that stands for the user: a user feed, or an entry whose object is the user.
     */
    private static FeedModel findUserFeed(List objects, String authorId) {
        if (objects == null)
            return null;

        String userType = FeedModel.getFeedType(FeedModel.FeedType.USER);
        for (Object o : objects) {
            FeedModel feedModel = (FeedModel) o;
            if (userType.equalsIgnoreCase(feedModel.getTypeName())
                    || (authorId != null && authorId.equals(feedModel.getObject().getId())))
                return feedModel;
        }
        return null;
    }

    /**
     * A user feed for the author, for a list that has none: its object is the author, which is
     * what a follow request names.
     */
    private static FeedModel createUserFeed(CommentAuthor author, boolean following) {
        try {
            JSONObject json = new JSONObject()
                    .put("id", author.getId())
                    .put("title", author.getTitle())
                    .put("type", new JSONObject().put("name", FeedModel.getFeedType(FeedModel.FeedType.USER)))
                    .put("subscribed", following)
                    .put("object", new JSONObject().put("id", author.getId()).put("name", author.getTitle()));
            return new FeedModel(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
