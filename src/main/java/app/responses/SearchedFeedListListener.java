/*
 * onSuccess builds FeedModels from the "response" array and starts the subscription search through
 * the APICtrl obtained with FeedCtrl.getRestCopy. It then gives the callback the list, the same
 * instance the SubscriptionSearchListener holds. Additions from the search reach the callback only
 * through that shared list. Search failures are reported through this listener's public callback
 * field.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a feed list. For zone feeds it also starts a subscription search whose results are added to the same list.
 */
public final class SearchedFeedListListener extends CoreResponseListener {

    public final FeedCtrl                   ctrl;
    public final String                     feedType;
    public final String                     zoneId;
    public final String                     subscriptionKey;
    public final CoreController.ParsedResponse callback;

    public SearchedFeedListListener(FeedCtrl ctrl, String feedType, String zoneId, String subscriptionKey, CoreController.ParsedResponse callback) {
        this.ctrl            = ctrl;
        this.feedType        = feedType;
        this.zoneId          = zoneId;
        this.subscriptionKey = subscriptionKey;
        this.callback        = callback;
    }

    @Override
    public final void onError(final VolleyError error) {
        // There is no fallback text: a Volley error without a message reaches the callback as
        // null.
        callback.onError(error.getMessage());
    }

    @Override
    public final void onSuccess(final Object response) throws JSONException {
        JSONObject       json = (JSONObject) response;
        // A missing "success" key counts as false, which leads to the description branch below.
        final boolean isOk = json.optBoolean("success");
        if (isOk) {
            ArrayList<FeedModel> list    = new ArrayList<>();
            JSONArray  array   = json.getJSONArray("response");

            for (int i = 0; i < array.length(); i++) {
                list.add(new FeedModel(array.getJSONObject(i)));
            }

            final String zoneFeedType = FeedModel.getFeedType(FeedModel.FeedType.ZONE);
            // Case-insensitive comparison with the zone feed type text; no search is started for
            // other types.
            if (feedType.equalsIgnoreCase(zoneFeedType)) {
                ((APICtrl) FeedCtrl.getRestCopy(ctrl)).searchSubscription(ctrl.getToken(), zoneId, feedType, subscriptionKey, new SubscriptionSearchListener(this, list, json));
            }

            // The callback is called right after the search is started, whatever the search's
            // outcome turns out to be.
            callback.onSuccess(list);
        }
        else {
            callback.onError(json.optString("description", ""));
        }
    }
}
