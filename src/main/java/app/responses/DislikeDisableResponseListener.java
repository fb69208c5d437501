/*
 * Handles the reply to a disable request for a Dislike. When the reply does not report failure, it
 * marks the given Dislike disabled and returns that same object. Otherwise it reports an error
 * through the callback.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DislikeDisableResponseListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse callback;
    private final Dislike dislike;

    public DislikeDisableResponseListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback, Dislike dislike) {
        super(errorCallback);

        this.callback = callback;
        this.dislike = dislike;
    }   
    
    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject jsonResponse = (JSONObject) response;

        // A reply without a "success" key counts as success because the default given to
        // optBoolean is true. Only an explicit false takes the error branch.
        boolean success = jsonResponse.optBoolean("success", true);

        if (!success) {
            // The error text is the reply's "description", as in every other error reply.
            callback.onError(jsonResponse.getString("description"));
        } else {
            // The model is changed in place before the callback, so every holder of this reference
            // sees it disabled.
            dislike.setEnabled(false);
            callback.onSuccess(dislike);
        }
    }
}
