/*
 * Turns a reaction request's answer into a Reaction for the callback. When the transport fails or
 * the server reports failure, the callback gets an error message instead.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReactionListener extends CoreResponseListener {

    public final CoreController.ParsedResponse callback;

    public ReactionListener(CoreController.ParsedResponse callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(VolleyError error) {
        // Passes the Volley message as is, which can be null.
        callback.onError(error.getMessage());
    }

    @Override
    public final void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        boolean ok = json.optBoolean("success");
        if (ok) {
            // getJSONObject throws JSONException if a successful answer lacks a "response" object.
            JSONObject jsonReaction = json.getJSONObject("response");
            Reaction   reaction     = new Reaction(jsonReaction);
            callback.onSuccess(reaction);
        }
        else {
            callback.onError(json.optString("description", ""));
        }
    }
}
