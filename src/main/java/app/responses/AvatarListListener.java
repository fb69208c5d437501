/*
 * Converts the "response" array of a successful JSON reply into avatars via Avatar.getList and
 * hands them to callback, while errorCallback is passed to the superclass constructor.
 */
package app.responses;

import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AvatarListListener extends CoreDefaultErrorResponseListener {
	public final CoreController.ParsedResponse callback;

	public AvatarListListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback) {
		super(errorCallback);
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		JSONObject json = (JSONObject) response;
		// getJSONArray throws JSONException when the key is missing or is not an array, so
		// callback is not reached.
		JSONArray jsonArray = json.getJSONArray("response");
		callback.onSuccess(Avatar.getList(jsonArray));
	}
}
