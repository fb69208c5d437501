/*
 * Completes an enable request for the Like supplied at construction. errorCallback is passed to
 * the superclass constructor, and callback receives the like once it is marked enabled.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class LikeEnableListener extends CoreDefaultErrorResponseListener {
	/**
	 * This object is shared with the caller, and this class changes it only in onSuccess.
	 */
	public final Like like;
	public final CoreController.ParsedResponse callback;

	public LikeEnableListener(CoreController.ParsedResponse errorCallback, Like like, CoreController.ParsedResponse callback) {
		super(errorCallback);
		this.like = like;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object response) {
		@SuppressWarnings("unused")
		JSONObject json = (JSONObject) response;
		// The caller's instance is enabled in place and returned. The response body is not read.
		like.setEnabled(true);
		callback.onSuccess(like);
	}
}
