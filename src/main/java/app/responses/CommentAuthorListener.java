/*
 * Turns a reply into a CommentAuthor for callback, or reports a localized loading error through
 * callback when the reply is null.
 */
package app.responses;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class CommentAuthorListener extends CoreDefaultErrorResponseListener {
	public final UserCtrl userCtrl;
	public final CoreController.ParsedResponse callback;

	public CommentAuthorListener(UserCtrl userCtrl, CoreController.ParsedResponse errorCallback, CoreController.ParsedResponse callback) {
		super(errorCallback);
		this.userCtrl = userCtrl;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object response) {
		JSONObject json = (JSONObject) response;
		if (json == null) {
			// The message is the error_loading string resolved through userCtrl's view context, so
			// that view must have a context at this point.
			callback.onError(userCtrl.getView().getContext().getString(R.string.error_loading));
		} else {
			callback.onSuccess(new CommentAuthor(json));
		}
	}
}
