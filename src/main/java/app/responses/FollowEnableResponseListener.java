/*
 * Handles the reply to a follow-enable request with the same steps as the Dislike enable listener.
 * A reply not reporting failure marks the given Dislike enabled and returns it. An explicit false
 * "success" sends the description to onError.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowEnableResponseListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse callback;
    private final Dislike dislike;

    public FollowEnableResponseListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback, Dislike dislike) {
        super(errorCallback);

        this.callback = callback;
        this.dislike = dislike;
    }    
    
    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject jsonResponse = (JSONObject) response;

        // Absence of "success" counts as success. Only a literal false is treated as failure.
        boolean success = jsonResponse.optBoolean("success", true);

        if (!success) {
            callback.onError(jsonResponse.getString("description"));
        } else {
            dislike.setEnabled(true);
            callback.onSuccess(dislike);
        }
    }
}
