/*
 * Consumes the subscription search that FeedSubscriptionFetchListener starts for zone feeds. Feeds
 * found are appended to the list the parent already gave its callback, and failures are reported
 * through the parent's callback.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of zone-feed hydration: consume the subscription search answer.
 */
public final class SubscriptionSearchFallbackListener extends CoreResponseListener {

    public final FeedSubscriptionFetchListener parent;
    public final List list;
    /**
     * The parent's original feed answer; onError reports its "description".
     */
    public final JSONObject                    json;

    public SubscriptionSearchFallbackListener(final FeedSubscriptionFetchListener parent, final ArrayList list, final JSONObject json) {
        this.parent = parent;
        this.list = list;
        this.json = json;
    }

    @Override
    public final void onError(final VolleyError error) {
        // The search error itself is not read. The message comes from the first answer, and is an
        // empty string if that answer had no description.
        parent.callback.onError(json.optString("description"));
    }

    @Override
    public final void onSuccess(final Object response) throws JSONException {
        JSONObject responseFeedsList = (JSONObject) response;
        if (responseFeedsList.optBoolean("success")) {
            ArrayList<FeedModel> list = new ArrayList<>();
            JSONArray array = responseFeedsList.getJSONArray("response");
            for (int i = 0; i < array.length(); i++) {
                list.add(new FeedModel(array.getJSONObject(i)));
            }
            // Appending to the shared field list, not the local one, is what makes the results
            // visible. No callback is called on this path.
            this.list.addAll(list);
        }
        else {
            // The parent's callback can therefore get onError in addition to the onSuccess the
            // parent already sent for the first list.
            parent.callback.onError(responseFeedsList.optString("description"));
        }

    }
}
