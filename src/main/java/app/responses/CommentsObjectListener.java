/*
 * Forwards the whole JSON object of a reply to callback when its "success" flag is true, and
 * otherwise sends its "description" to callback as an error. The onError override also routes
 * network errors to callback.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class CommentsObjectListener extends CoreDefaultErrorResponseListener {
	public final CommentsCtrl commentsCtrl;
	public final CoreController.ParsedResponse callback;

	public CommentsObjectListener(CommentsCtrl commentsCtrl, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback) {
		super(errorCallback);
		this.commentsCtrl = commentsCtrl;
		this.callback = callback;
	}

	@Override
	public final void onError(VolleyError error) {
		String message = error.getMessage();
		// When the Volley error has no message, this falls back to the unknown_error string
		// resolved through commentsCtrl's view context.
		callback.onError(message != null ? error.getMessage() : commentsCtrl.getView().getContext().getString(R.string.unknown_error));
	}

	@Override
	public final void onSuccess(Object response) {
		JSONObject json = (JSONObject) response;
		// optBoolean yields false when "success" is missing, so such replies take the error
		// branch, and a missing description arrives as an empty string.
		boolean success = json.optBoolean("success");
		if (success) {
			callback.onSuccess(json);
		} else {
			callback.onError(json.optString("description"));
		}
	}
}
