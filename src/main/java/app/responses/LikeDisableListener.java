/*
 * Completes a disable request for the Like supplied at construction. errorCallback is passed to
 * the superclass constructor, and callback is called only on success.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class LikeDisableListener extends CoreDefaultErrorResponseListener {
	/**
	 * This object is shared with the caller, and this class changes it only in onSuccess.
	 */
	public final Like like;
	public final CoreController.ParsedResponse callback;

	public LikeDisableListener(CoreController.ParsedResponse errorCallback, Like like, CoreController.ParsedResponse callback) {
		super(errorCallback);
		this.like = like;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object response) {
		@SuppressWarnings("unused")
		JSONObject json = (JSONObject) response;
		// The caller's instance is disabled in place and returned. The response body is ignored.
		like.setEnabled(false);
		callback.onSuccess(like);
	}
}
