/*
 * Second step for SearchedFeedListListener on zone feeds. It parses the search answer into
 * FeedModels, appends them to the list the parent already handed to its callback, and reports
 * failures through that same callback.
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
 * Adds the feeds found by a subscription search to the list of the parent listener.
 */
public final class SubscriptionSearchListener extends CoreResponseListener {

    public final SearchedFeedListListener parent;
    public final List              list;
    /**
     * The parent's feed answer, kept only so that onError can report its description.
     */
    public final JSONObject        json;

    public SubscriptionSearchListener(final SearchedFeedListListener parent, final ArrayList list, final JSONObject json) {
        this.parent = parent;
        this.list   = list;
        this.json   = json;
    }

    @Override
    public final void onError(final VolleyError e) {
        // The Volley error e is ignored; if the parent answer has no description, the callback
        // gets an empty string.
        parent.callback.onError(json.optString("description"));
    }

    @Override
    public final void onSuccess(final Object response) throws JSONException {
        JSONObject jsonFeed = (JSONObject) response;
        if (jsonFeed.optBoolean("success")) {
            ArrayList<FeedModel> list = new ArrayList<>();
            JSONArray        array = jsonFeed.getJSONArray("response");

            for (int i = 0; i < array.length(); i++) {
                list.add(new FeedModel(array.getJSONObject(i)));
            }

            // Success only adds to the shared list and does not call any callback.
            this.list.addAll(list);
        }
        else {
            parent.callback.onError(jsonFeed.optString("description", ""));
        }
    }
}
