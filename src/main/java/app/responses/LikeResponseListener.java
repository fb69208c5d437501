/*
 * Builds a Like from the nested "response" object of a successful reply, tied to the content
 * identified at construction, and passes it to callback.
 */
package app.responses;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class LikeResponseListener extends CoreDefaultErrorResponseListener {
	public final CoreController.ParsedResponse callback;
	/**
	 * It is given to the Like constructor together with the parsed object, which ties the result
	 * to the content named by the caller.
	 */
	public final ContentId contentId;

	public LikeResponseListener(CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback, ContentId contentId) {
		super(errorCallback);
		this.callback = callback;
		this.contentId = contentId;
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		// getJSONObject throws JSONException when "response" is missing or is not an object.
		JSONObject json = ((JSONObject) response).getJSONObject("response");
		Like like = new Like(contentId, json);
		callback.onSuccess(like);
	}
}
