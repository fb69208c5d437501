/*
 * Serves several unrelated requests, chosen by the mode given at construction. Mode 0 finishes a
 * reaction fetch, mode 1 fills a topic list, mode 2 logs a subscription-tracking reply, mode 3
 * fills an upload adapter, and any other mode handles a like action. Every branch casts target to
 * the type its mode needs, so mode and target must match or ClassCastException is thrown. Like
 * state is read and written through static fields of LikeViewCtrl.
 */
package app.responses;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LikeActionResponse extends CoreResponseListener
{
  public final int    mode;
  /**
   * ReactionFetchResponse for mode 0, EditZoneActivity for 1, NewDiscussionUploadFragment for 3
   * and LikeViewCtrl for other values except 2, where it is not read.
   */
  public final Object target;

  public LikeActionResponse(Object target, int mode)
  {
    this.mode   = mode;
    this.target = target;
  }

  /**
   * Reached with the reply text for mode 2 and for the like mode; mode 2 only logs it.
   */
  public void handleResponse(String response)
  {
    switch (this.mode) {
      case 2:
        Log.d("SubscriptionTrack", response);
        return;
      default:
        LikeViewCtrl likeViewCtrl = (LikeViewCtrl) this.target;
        // Two local broadcasts go out, one flagged as a content event and one as a footer event.
        // Each has an action equal to the simple class name of the view's context, so only
        // receivers registered under that name get them. Both carry the item id, the static liked
        // flag and the like count.
        LocalBroadcastManager
              .getInstance(likeViewCtrl.view.getContext())
              .sendBroadcast(new Intent(likeViewCtrl.view.getContext().getClass().getSimpleName())
                        .putExtra("FEED_CONTENT_EVENT", true)
                        .putExtra("FEED_LIKE_ACTION", true)
                        .putExtra("FOLLOW_CONTENT_ID", likeViewCtrl.item.getId())
                        .putExtra("FOLLOW_IS_REACTION", LikeViewCtrl.liked)
                        .putExtra("FOLLOW_REACTION", LikeViewCtrl.getLikesCount()));
        LocalBroadcastManager
              .getInstance(likeViewCtrl.view.getContext())
              .sendBroadcast(new Intent(likeViewCtrl.view.getContext().getClass().getSimpleName())
                        .putExtra("FEED_FOOTER_EVENT", true)
                        .putExtra("FEED_LIKE_ACTION", true)
                        .putExtra("FOLLOW_CONTENT_ID", likeViewCtrl.item.getId())
                        .putExtra("FOLLOW_IS_REACTION", LikeViewCtrl.liked)
                        .putExtra("FOLLOW_REACTION", LikeViewCtrl.getLikesCount()));
        // the count shown follows the server's
        likeViewCtrl.refresh();
        return;
    }
  }

  @Override public void onError(VolleyError error)
  {
    switch (this.mode) {
      case 0:
        ((ReactionFetchResponse) this.target).callback.onError(error);
        break;
      case 1:
        Toast.makeText(((EditZoneActivity) this.target).getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        break;
      case 2:
        // a network error, such as a timeout, may carry no message
        Log.d("SubscriptionTrack", String.valueOf(error.getMessage()));
        break;
      case 3:
        // A detached fragment has a null context, so the toast is skipped then.
        if (((NewDiscussionUploadFragment) this.target).getContext() != null)
          Toast.makeText(((NewDiscussionUploadFragment) this.target).getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        break;
      default:
        // The like is rolled back: a static count of 5 becomes 4, liked is cleared, and the view
        // is redrawn before the toast.
        LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount - 1);
        LikeViewCtrl.liked = false;
        LikeViewCtrl likeViewCtrl = (LikeViewCtrl) this.target;
        likeViewCtrl.updateLikes();
        Toast.makeText(likeViewCtrl.parentView.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  @Override public void onSuccess(Object response) throws JSONException
  {
    switch (this.mode) {
      case 0:
        ReactionFetchResponse fetchReactionResponses = (ReactionFetchResponse) this.target;
        JSONObject json = (JSONObject) response;
        // When success is false or missing, the feed is passed back unchanged, still through
        // onSuccess.
        if (json.optBoolean("success")) {
          // getJSONObject throws JSONException when "response" is absent, and the callback below
          // is then skipped.
          JSONObject jsonReaction = json.getJSONObject("response");
          for (int i = 0; i < jsonReaction.length(); i++) {
            fetchReactionResponses.feed.setReaction(new Reaction(jsonReaction));
          }
        }
        // Callback
        fetchReactionResponses.callback.onSuccess(fetchReactionResponses.feed);
        break;
      case 1:
        // This reply arrives as a list already, not as JSON, and is cast unchecked.
        List<SubscriptionOption> options = (List<SubscriptionOption>) response;
        EditZoneActivity      activity   = ((EditZoneActivity) this.target);
        if (activity.selectedZone != null) {
          // In case there are checked topics in the selected zone
          // reflect/mark them
          for (SubscriptionOption option : options) {
            // Every option is unchecked first, so only options whose title matches the zone's
            // option title, ignoring case, end up checked.
            option.setChecked(false);
            SubscriptionOption zoneOption = activity.selectedZone.getSubscriptionOptions(activity.getContext());
            if (zoneOption != null) {
              String title = zoneOption.getTitle();
              if (title != null && title.equalsIgnoreCase(option.getTitle())) {
                option.setChecked(true);
              }
            }
          }
        }
        // The adapter gets the list even when no zone is selected; the checked flags are then left
        // as they came.
        activity.topicsAdapter.setData(options);
        break;
      case 2:
        handleResponse((String) response);
        break;
      // The reply list goes to the fragment's adapter as is.
      case 3:
        ((NewDiscussionUploadFragment) this.target).adapter.setData((ArrayList) response);
        break;
      default:
        handleResponse((String) response);
    }
  }
}
