/*
 * Hands callback the reply's "description" text, or an empty string when it is absent. The
 * "success" flag is not checked, so failure replies also arrive through onSuccess.
 */
package app.responses;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class DescriptionListener extends CoreDefaultErrorResponseListener {
	public final CoreController.ParsedResponse callback;

	public DescriptionListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback) {
		super(errorCallback);
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object response) {
		JSONObject json = (JSONObject) response;
		String description = json.optString("description", "");
		callback.onSuccess(description);
	}
}
