/*
 * Checks a reply's success flag and, when it is true, passes the whole JSONObject on so the
 * callback parses it itself. Otherwise, the description goes to onError.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class SuccessObjectListener extends CoreDefaultErrorResponseListener {

    public final FeedCtrl feedCtrl;
    public final CoreController.ParsedResponse callback;

    public SuccessObjectListener(FeedCtrl controller, CoreController.ParsedResponse errorResponse, CoreController.ParsedResponse callback) {
        super(errorResponse);
        this.feedCtrl = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        final JSONObject data = (JSONObject) response;
        // A missing flag counts as false, so such a reply is reported as an error with an empty
        // description.
        final boolean success = data.optBoolean("success");
        if (success) {
            callback.onSuccess(data);
        } else {
            String desc = data.optString("description", "");
            callback.onError(desc);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // This override does not call super.onError, so the parent's handling with errorResponse
        // is skipped. A null message falls back to error_loading.
        String details = error.getMessage() == null ? feedCtrl.getView().getContext().getString(R.string.error_loading) : error.getMessage();
        callback.onError(details);
    }
}
