/*
 * Refreshes the signed-in user's model. A successful user-data answer is merged with fields from
 * the current session user and turned into a new UserModel for the callback. Errors become
 * messages, with the error_loading fallback. The session is read through userCtrl, so it must
 * already hold a user when an answer arrives.
 */
package app.responses;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserSessionListener extends CoreResponseListener {

    public final UserCtrl userCtrl;

    public final CoreController.ParsedResponse callback;

    public UserSessionListener(UserCtrl userCtrl, CoreController.ParsedResponse callback) {
        this.userCtrl = userCtrl;
        this.callback = callback;
    }

    @Override
    public final void onError(VolleyError error) {
        String message = error.getMessage();
        if (message == null) {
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
            // As in UserDataListener, a successful answer without a "response" object calls
            // neither callback method.
            if (userData != null) {
                try {
                    final UserModel oldModel = userCtrl.session.getUser();
                    // put replaces any value the server sent under these keys, so email, token and
                    // street number come from the existing session user.
                    userData.put("email", oldModel.getEmail());
                    userData.put("token", oldModel.getToken());
                    userData.put("number", oldModel.getStreetNumber());
                } catch (JSONException e) {
                    // A JSONException here is only logged. The UserModel is still built from the
                    // values put before the failure.
                    Log.d(UserSessionListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
                }
                callback.onSuccess(new UserModel(userData));
            }
        }
        else {
            callback.onError(json.optString("description"));
        }
    }
}
