/*
 * Parses a feed list reply that is guarded by a success flag. When the flag is true, each entry of
 * the response array becomes a FeedModel and the list goes to the callback; otherwise the
 * description is reported as an error. Network failures report the Volley message, or server_error
 * when that is null.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedListResponseListener extends CoreResponseListener {

    public final FeedCtrl feedCtrl;
    public final CoreController.ParsedResponse callback;

    public FeedListResponseListener(FeedCtrl controller, CoreController.ParsedResponse callback) {
        this.feedCtrl = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        final JSONObject data = (JSONObject) response;
        // A missing or false flag takes the error branch, with an empty description when none is
        // sent.
        final boolean success = data.optBoolean("success");
        if (success) {
            List<FeedModel> feedModels = new ArrayList<>();
            // A true flag with no response array throws JSONException instead of calling the
            // callback.
            final JSONArray jsonArray = data.getJSONArray("response");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                FeedModel feedModel = new FeedModel(jsonItem);
                feedModels.add(feedModel);
            }
            callback.onSuccess(feedModels);
        } else {
            callback.onError(data.optString("description", ""));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The feed view's context is needed only when Volley gives no message.
        String details = error.getMessage() != null ? error.getMessage() : feedCtrl.getView().getContext().getString(R.string.server_error);
        callback.onError(details);
    }
}
