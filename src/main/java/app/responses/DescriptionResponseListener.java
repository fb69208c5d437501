/*
 * Hands the server's "description" text to the callback, using an empty string when the key is
 * absent. No success flag is checked, and errors go to the superclass with responseErrorListener.
 */
package app.responses;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Passes the description of the response to the callback.
 */
public final class DescriptionResponseListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;

    public DescriptionResponseListener(CoreController.ParsedResponse responseErrorListener, CoreController.ParsedResponse callback) {
        super(responseErrorListener);
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final Object response) {
        final String description = ((JSONObject) response).optString("description", "");
        callback.onSuccess(description);
    }
}
