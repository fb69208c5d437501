/*
 * Reduces a reply to a yes/no outcome: when success is true the callback gets null, and otherwise
 * the description goes to onError.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class SuccessFlagListener extends CoreResponseListener {

    public final FeedCtrl feedCtrl;
    public final CoreController.ParsedResponse callback;

    public SuccessFlagListener(FeedCtrl feedCtrl, CoreController.ParsedResponse callback) {
        this.feedCtrl = feedCtrl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject result = (JSONObject) response;
        boolean success = result.optBoolean("success");
        if (success) {
            // null is the entire success payload, so the caller learns only that the request
            // succeeded.
            callback.onSuccess(null);
        } else {
            String desc = result.optString("description", "");
            callback.onError(desc);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // With no Volley message, error_loading from the feed view's context is used; there is no
        // parent class error handling here.
        String details = error.getMessage() == null ? feedCtrl.getView().getContext().getString(R.string.error_loading) : error.getMessage();
        callback.onError(details);
    }
}
