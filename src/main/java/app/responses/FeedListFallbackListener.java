/*
 * Builds FeedModel objects from the objects array of a feed list reply and hands the list to the
 * callback. Unlike FeedListResponseListener, it reads objects instead of response and checks no
 * success flag. Its onError reports the Volley message, or a server_error string when that is
 * null, and does not call the parent's onError.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedListFallbackListener extends CoreDefaultErrorResponseListener {

    public final FeedCtrl feedCtrl;
    public final CoreController.ParsedResponse callback;

    public FeedListFallbackListener(FeedCtrl controller,
                                    CoreController.ParsedResponse errorResponseListener,
                                    CoreController.ParsedResponse callback) {

        super(errorResponseListener);
        this.feedCtrl = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        final JSONObject data = (JSONObject) response;
        List<FeedModel> feedModels = new ArrayList<>();
        // A missing objects array throws JSONException before the callback runs. An empty array
        // passes an empty list.
        final JSONArray jsonArray = data.getJSONArray("objects");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonItem = jsonArray.getJSONObject(i);
            FeedModel feedModel = new FeedModel(jsonItem);
            feedModels.add(feedModel);
        }
        callback.onSuccess(feedModels);
    }

    @Override
    public void onError(VolleyError error) {
        // A null message falls back to server_error, read from the feed view's context.
        String description = error.getMessage() != null ? error.getMessage() : feedCtrl.getView().getContext().getString(R.string.server_error);
        callback.onError(description);
    }
}
