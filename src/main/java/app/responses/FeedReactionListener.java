/*
 * Handles two kinds of feed reaction request, chosen by the constructor used. The FeedModel
 * constructor sets mode 1 and refreshes that item's reaction. The String id constructor sets mode
 * 0 and only reports success or failure. Both paths report to the wrapped CoreResponseListener,
 * and onSuccess routes the JSON answer through handleResponse.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedReactionListener extends CoreResponseListener {

    public final int mode;
    public final FeedCtrl ctrl;
    /**
     * Holds the FeedModel in mode 1 and the String id in mode 0; handleResponse casts it according
     * to mode.
     */
    public final Object payload;
    public final CoreResponseListener listener;

    public FeedReactionListener(FeedCtrl ctrl, FeedModel item, CoreResponseListener listener) {
        this.mode = 1;
        this.ctrl = ctrl;
        this.payload = item;
        this.listener = listener;
    }

    public final void handleResponse(final JSONObject json) throws JSONException {
        switch (mode) {
            case 0:
                if (json.optBoolean("success")) {
                    listener.onSuccess("");
                    // An id equal to "user", ignoring case, also records an analytics event
                    // through the application object, using the fixed codes 8 and 25.
                    if (((String) payload).equalsIgnoreCase("user")) {
                        MainAppLauncher app = (MainAppLauncher) ctrl.context.getApplicationContext();
                        app.getAnalytics().trackEvent(8, 25, "");
                    }
                }
                else {
                    // The server refusal is wrapped in a VolleyError so the listener receives it
                    // on the same path as transport errors.
                    listener.onError(new VolleyError(json.optString("description")));
                }
                break;
            default:
                if (json.optBoolean("success")) {
                    JSONObject jsonReaction = json.getJSONObject("response");
                    for (int i = 0; i < jsonReaction.length(); i++) {
                        ((FeedModel) payload).setReaction(new Reaction(jsonReaction));
                    }
                }
                // The item is passed on even when "success" is false; in that case it keeps
                // whatever reaction it already had.
                listener.onSuccess((FeedModel) payload);
                break;
        }
    }

    @Override
    public final void onError(final VolleyError error) {
        // Both modes forward the Volley error unchanged.
        switch (mode) {
            case 0:
                listener.onError(error);
                break;
            default:
                listener.onError(error);
                break;
        }
    }

    @Override
    public final void onSuccess(final Object json) throws JSONException {
        handleResponse((JSONObject) json);
    }

    public FeedReactionListener(FeedCtrl ctrl, CoreResponseListener listener, String id){
        this.mode = 0;
        this.ctrl = ctrl;
        this.listener = listener;
        this.payload = id;
    }
}
