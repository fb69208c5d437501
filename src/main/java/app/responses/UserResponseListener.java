/*
 * Takes the response object of a user reply, rebuilds it as a UserModel from its JSON text, and
 * passes that model to the callback.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class UserResponseListener extends CoreResponseListener {

    public final CoreController.ParsedResponse callback;

    public UserResponseListener(CoreController.ParsedResponse callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject data = (JSONObject) response;
        JSONObject userJson = data.optJSONObject("response");
        // When response is missing or is not an object, neither callback method is called.
        if (userJson != null){
            UserModel user = UserModel.fromJson(userJson.toString());
            callback.onSuccess(user);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Volley's message is passed unchanged and may be null.
        callback.onError(error.getMessage());
    }
}
