/*
 * Parses a raw String reply as JSON and routes its description to the callback's success or error
 * side according to the success flag.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultMessageListener extends CoreResponseListener {

    public final CoreController.ParsedResponse callback;

    public ResultMessageListener(CoreController.ParsedResponse callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        // The response must be a String here, not an already parsed JSONObject; text that is not
        // valid JSON throws JSONException.
        JSONObject data = new JSONObject((String) response);
        final boolean success = data.optBoolean("success");
        if (success) {
            callback.onSuccess(data.optString("description", ""));
        } else {
            callback.onError(data.optString("description", ""));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Volley's message is forwarded as is and may be null.
        callback.onError(error.getMessage());
    }
}
