/*
 * Wraps the feed, subscription, reaction, ignore-list and user-item endpoints of the inherited
 * rest client for a VolleyUi screen. Most methods read a token with getToken(), forward their
 * arguments in one rest call, and pass the caller's listener to an adapter from app.responses that
 * turns the reply into the requested type. getProfileItemsReaction instead waits for the token
 * through a callback, and getUserActivity sends none. The controller adds only the context field,
 * so this class imposes no call order of its own.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import app.responses.FeedListResponse;
import app.responses.ReactionFetchResponse;
import app.responses.TypedResponseListener;
import app.responses.FeedListListener;
import app.responses.FilteredFeedListListener;
import app.responses.FeedTitleListListener;
import app.responses.SearchedFeedListListener;
import app.responses.FeedSubscriptionFetchListener;
import app.responses.FeedReactionListener;
import app.responses.FeedListResponseListener;
import app.responses.FeedListFallbackListener;
import app.responses.SuccessFlagListener;
import app.responses.SuccessObjectListener;
import app.responses.DescriptionDefaultListener;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Controller for feed subscriptions, reactions, ignore lists and user items. Every call goes
 * through the APICtrl rest client. Argument order differs between APICtrl methods (token
 * first, third or second), so keep positional order when editing.
 */
public class FeedCtrl extends DislikeCtrl {

    /**
     * Taken from the view once in the constructor; the class keeps no other state of its own.
     */
    public final Context context;

    public FeedCtrl(VolleyUi view) {
        super(view);
        this.context = view.getContext();
    }

    /**
     * The three accessors hand out the same rest client; each listener family calls its own.
     */
    public static CoreRest getRest(FeedCtrl ctrl) {
        return ctrl.rest;
    }

    public static CoreRest getRestCopy(FeedCtrl ctrl) {
        return ctrl.rest;
    }

    public static CoreRest getRestAlias(FeedCtrl ctrl) {
        return ctrl.rest;
    }

    /**
     * Token first, then cityIds and type; FeedListListener receives the controller as well as the
     * caller's listener.
     */
    public void getSubscriptionSuggested(String cityIds, String type, final ParsedResponse<List<FeedModel>> response) {
        rest.getSubscriptionSuggested(getToken(), cityIds, type,
                new FeedListListener(this, response));
    }

    /**
     * feedType is not sent with the request. It goes only to the response listener.
     */
    public void getUserSubscriptionList(String user, String feedType, final ParsedResponse<List<FeedModel>> response) {
        rest.getUserSubscriptionList(getToken(), user,
                new FeedListResponse(this, feedType, response));
    }

    /**
     * As above, feedType reaches only the listener, not the request.
     */
    public void getUserWizardSubscriptionList(String user, final String feedType, final ParsedResponse<List<FeedModel>> response) {
        rest.getUserWizardSubscriptionList(getToken(), user,
                new FeedListResponse(this, feedType, response));
    }

    /**
     * The only request here sent without a token; the same response object fills both listener
     * slots of FeedListFallbackListener.
     */
    public void getUserActivity(String user, final ParsedResponse<List<FeedModel>> response) {
        rest.getUserActivity(user,
                new FeedListFallbackListener(this, response, response));
    }

    public void onFollowSubscription(String urlValue, String type, String objectId, String objectName,
                                     final CoreResponseListener<String> response) {
        // Unlike removal, the add path uses FeedReactionListener, built here with the type rather
        // than a feed; getItemsReaction builds the same class with a FeedModel.
        rest.addSubscription(getToken(), urlValue, type, objectId, objectName,
                new FeedReactionListener(this, response, type));
    }

    public void onRemoveSubscription(String urlValue, String type, String objectId, String objectName, final CoreResponseListener<String> response) {
        rest.removeSubscription(getToken(), urlValue, type, objectId, objectName,
                new TypedResponseListener(response, 5));
    }

    public void onTrackSubscription(String urlValue, String type, final CoreResponseListener<String> response) {
        // Only urlValue and type are sent; no object id or name goes with the tracking request.
        rest.trackSubscription(getToken(), urlValue, type,
                new TypedResponseListener(response, 6));
    }

    public void getItemsReaction(FeedModel feed, final CoreResponseListener<FeedModel> response) {
        // feed and its content id must be non-null, since the id is read before the request is
        // made; the feed itself is handed to the listener.
        rest.getReaction(getToken(), feed.getContentId().getId(),
                new FeedReactionListener(this, feed, response));
    }

    public void getProfileItemsReaction(FeedModel feed, final CoreResponseListener<FeedModel> response) {
        // No rest call is made here: the token arrives through the callback overload of getToken,
        // and ReactionFetchResponse, holding feed and response, continues from there.
        getToken(new ReactionFetchResponse(this, feed, response));
    }

    public void addIgnoreUserList(String userId, final CoreResponseListener<String> response) {
        // The ignore-list calls (add 1, remove 2, fetch 0) and the other TypedResponseListener
        // calls in this class each pass a different integer, from 0 to 10, alongside the caller's
        // listener.
        rest.addIgnoreUserList(getToken(), userId,
                new TypedResponseListener(response, 1));
    }

    public void removeIgnoreUserList(String userId, final CoreResponseListener<String> response) {
        rest.removeIgnoreUserList(getToken(), userId,
                new TypedResponseListener(response, 2));
    }

    public void getIgnoreUserList(final CoreResponseListener<List<User>> response) {
        rest.getIgnoreUserList(getToken(),
                new TypedResponseListener(response, 0));
    }

    public void completeSubscriptionWizard(final CoreResponseListener<Boolean> response) {
        // Boolean result; like the other parameterless wizard and welcome calls, only the token is
        // sent.
        rest.completeSubscriptionWizard(getToken(),
                new TypedResponseListener(response, 9));
    }

    /**
     * Method parameters are (zoneId, query, type), but APICtrl takes (zoneId, type,
     * query). The listener receives them in yet another order.
     */
    public void subscriptionSearch(String zoneId, String query, String type, final ParsedResponse<List<FeedModel>> response) {
        rest.searchSubscription(getToken(), zoneId, type, query,
                new SearchedFeedListListener(this, type, zoneId, query, response));
    }

    public void subscriptionDiscussionSearch(String zoneId, String query, String type, final CoreResponseListener<ArrayList<String>> response) {
        // Same endpoint and argument order as subscriptionSearch, but the raw reply goes to a
        // TypedResponseListener typed as a list of strings instead of FeedModels.
        rest.searchSubscription(getToken(), zoneId, type, query,
                new TypedResponseListener(response, 3));
    }

    public void subscriptionWizardSearch(String zoneId, String query, String type, final ParsedResponse<List<FeedModel>> response) {
        // Wizard variant on its own endpoint; the request and the listener take zoneId, type and
        // query in the same orders as subscriptionSearch.
        rest.searchWizardSubscription(getToken(), zoneId, type, query,
                new FeedSubscriptionFetchListener(this, type, zoneId, query, response));
    }

    public void getSubscriptionNews(int feedPage, String feedTag, final CoreResponseListener<List<FeedModel>> response) {
        // Here the token is the third argument, after page number and tag.
        rest.getSubscriptionNews(feedPage, feedTag, getToken(),
                new TypedResponseListener(response, 10));
    }

    public void getWizardSubscriptionSuggested(String cityIds, String subscrName, final ParsedResponse<List<FeedModel>> response) {
        // subscrName takes the position that type has in getSubscriptionSuggested;
        // FilteredFeedListListener handles the reply.
        rest.getWizardSubscriptionSuggested(getToken(), cityIds, subscrName,
                new FilteredFeedListListener(this, response));
    }

    public void getSubscriptionOptions(final CoreResponseListener<List<SubscriptionOption>> response) {
        rest.getSubscriptionOptions(getToken(),
                new TypedResponseListener(response, 4));
    }

    public void getSubscriptionWelcome(final CoreResponseListener<Boolean> response) {
        rest.getSubscriptionWelcome(getToken(),
                new TypedResponseListener(response, 7));
    }

    public void getSubscriptionWizard(final CoreResponseListener<List<FeedModel>> response) {
        rest.getSubscriptionWizard(getToken(),
                new TypedResponseListener(response, 8));
    }

    /**
     * Reuses the suggested-subscriptions endpoint with an empty cityIds string and the TAG feed
     * type. FeedTitleListListener turns the result into a String list.
     */
    public void getDiscussionSuggested(final CoreController.ParsedResponse<ArrayList<String>> response) {
        String token = getToken();
        String cityIds = "";
        String type = FeedModel.getFeedType(FeedModel.FeedType.TAG);
        rest.getSubscriptionSuggested(token, cityIds, type,
                new FeedTitleListListener(this, response));
    }

    public void getListForObject(String id, String contentType, String homeId, final CoreController.ParsedResponse<List<FeedModel>> response) {
        // Token first, followed by id, contentType and homeId in the order received.
        rest.getListForObject(getToken(), id, contentType, homeId, new FeedListResponseListener(this, response));
    }

    public void sendUserMessage(String name, String sender, String message, final ParsedResponse<JSONObject> response) {
        // SuccessFlagListener delivers the reply to the caller as a JSONObject.
        rest.sendUserMessage(getToken(), name, sender, message,
                new SuccessFlagListener(this, response));
    }

    public void reportContent(String contribId, String userId, String reason, final ParsedResponse<String> response) {
        // The token goes second, after contribId; the response object fills both listener slots.
        rest.reportContent(contribId, getToken(), userId, reason,
                new DescriptionDefaultListener(this, response, response));
    }

    public void deleteUserItem(String contribId, final ParsedResponse<JSONObject> response) {
        // SuccessObjectListener also gets the same response twice, delivering a JSONObject.
        rest.deleteUserItem(getToken(), contribId,
                new SuccessObjectListener(this, response, response));
    }
}
