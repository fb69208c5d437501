/*
 * Fetches raw user data. A successful answer's "response" object goes to the callback unparsed,
 * while transport errors and server refusals become messages. Both answers and errors are written
 * to the debug log under the getUserData tag.
 */
package app.responses;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class UserDataListener extends CoreResponseListener {

    public final UserCtrl userCtrl;

    public final CoreController.ParsedResponse callback;

    public UserDataListener(UserCtrl userCtrl, CoreController.ParsedResponse callback) {
        this.userCtrl = userCtrl;
        this.callback = callback;
    }

    @Override
    public final void onError(VolleyError error) {
        String message = error.getMessage();
        if (message == null) {
            // Volley errors without a message get the localized error_loading text.
            message = userCtrl.getView().getContext().getString(R.string.error_loading);
        } else {
            message = error.getMessage();
        }
        callback.onError(message);
        Log.d("getUserData", String.valueOf(error.getMessage()));
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        Log.d("getUserData", json.toString());
        boolean ok = json.optBoolean("success");
        if (ok) {
            JSONObject userData = json.optJSONObject("response");
            // When "success" is true but "response" is missing or not an object, neither callback
            // method is called.
            if (userData != null) {
                callback.onSuccess(userData);
            }
        }
        else {
            callback.onError(json.optString("description"));
        }
    }
}
