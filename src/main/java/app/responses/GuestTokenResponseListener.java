/*
 * Reads a guest token from a JSON reply, stores it in the guest session preferences, and passes it
 * on. When "code" is "OK", the token is taken from response.token. Any other code produces the
 * controller context's error_loading string as the error.
 */
package app.responses;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuestTokenResponseListener extends CoreDefaultErrorResponseListener {

    private final GuestSessionCtrl guestSessionCtrl;
    private final CoreController.ParsedResponse callback;

    public GuestTokenResponseListener( 	GuestSessionCtrl guestSessionCtrl,
                                        CoreController.ParsedResponse errorCallback,
                                        CoreController.ParsedResponse callback) {

        super(errorCallback);
        this.guestSessionCtrl = guestSessionCtrl;
        this.callback = callback;
    }    
    
    @Override
    public void onSuccess(Object response) throws JSONException {

        JSONObject jsonResponse = (JSONObject) response;
        // A missing "code" key throws JSONException from getString rather than reaching the else
        // branch.
        if("OK".equals(jsonResponse.getString("code"))){

            String token = jsonResponse.getJSONObject("response").getString("token");
            // The token is saved under GUEST_TOKEN before the callback runs, so the callback's
            // code finds it already stored.
            guestSessionCtrl.preferences.getEditor().putString("GUEST_TOKEN", token).commit();
            callback.onSuccess(token);

        } else {
            callback.onError(guestSessionCtrl.context.getString(R.string.error_loading));
        }
    }
}
