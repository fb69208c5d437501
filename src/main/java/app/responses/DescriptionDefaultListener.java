/*
 * Reports a feed request's description text to the callback on success, or a readable error text
 * on failure.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class DescriptionDefaultListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;
    public final FeedCtrl feedCtrl;

    public DescriptionDefaultListener(FeedCtrl feedCtrl, CoreController.ParsedResponse errorResponseListener, CoreController.ParsedResponse callback) {
        super(errorResponseListener);
        this.feedCtrl = feedCtrl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject result = (JSONObject) response;
        // OK is used when the reply has no description field.
        String message = result.optString("description", "OK");
        callback.onSuccess(message);
    }

    @Override
    public void onError(VolleyError error) {
        // The parent's handling runs before the callback. A null Volley message falls back to the
        // error_loading string from the feed view's context, which needs that view to be present.
        super.onError(error);
        String details = error.getMessage() == null ? feedCtrl.getView().getContext().getString(R.string.error_loading) : error.getMessage();
        callback.onError(details);
    }
}
