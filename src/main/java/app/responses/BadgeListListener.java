/*
 * Turns a badge-list response into Badge objects for the callback. onSuccess hands the result of
 * Badge.getList on the "response" array to callback, and onError sends a text message to the same
 * callback.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BadgeListListener extends CoreResponseListener {

    public final CoreController.ParsedResponse callback;

    public final UserCtrl userCtrl;

    public BadgeListListener(UserCtrl userCtrl, CoreController.ParsedResponse callback) {
        this.userCtrl = userCtrl;
        this.callback = callback;
    }

    @Override
    public final void onError(VolleyError error) {
        String message = error.getMessage();
        if (message == null) {
            // A Volley error can carry no message; in that case the localized error_loading text
            // from the user controller's view context is sent, so the callback gets readable text
            // instead of null.
            message = userCtrl.getView().getContext().getString(R.string.error_loading);
        } else {
            message = error.getMessage();
        }
        callback.onError(message);
    }

    @Override
    public final void onSuccess(Object response) throws JSONException {
        JSONObject   json   = (JSONObject) response;
        // No success flag is checked. A missing or non-array "response" throws JSONException out
        // of onSuccess.
        final JSONArray array  = json.getJSONArray("response");
        final ArrayList<Badge> badges = Badge.getList(array);
        callback.onSuccess(badges);
    }
}
