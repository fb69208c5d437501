/*
 * Acknowledges a successful request without passing data on. The success callback always receives
 * null, and request errors use the inherited default handling with the given error callback.
 */
package app.responses;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class EmptyResponseListener extends CoreDefaultErrorResponseListener {

    private final CoreController.ParsedResponse callback;

	public EmptyResponseListener(CoreController.ParsedResponse errorCallback,
                                 CoreController.ParsedResponse callback) {
		super(errorCallback);
        this.callback = callback;
	}
	
	@Override
	public void onSuccess(Object response) {
		JSONObject jsonResponse = (JSONObject) response;
        callback.onSuccess(null);
	}
}
