/*
 * Reads a raw String reply as JSON and reports its "description" to callback: through onSuccess
 * when "success" is true, and through onError otherwise. Volley errors also reach
 * callback.onError.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserActionListener extends CoreResponseListener {
	public final UserCtrl userCtrl;
	public final CoreController.ParsedResponse callback;

	public UserActionListener(UserCtrl userCtrl, CoreController.ParsedResponse callback) {
		this.userCtrl = userCtrl;
		this.callback = callback;
	}

	@Override
	public final void onError(VolleyError error) {
		String message = error.getMessage();
		// A null Volley message is replaced by the error_loading string from userCtrl's view
		// context.
		callback.onError(message != null ? error.getMessage() : userCtrl.getView().getContext().getString(R.string.error_loading));
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		// The reply arrives as text, so it is parsed here first, and malformed text throws
		// JSONException before callback is called.
		JSONObject json = new JSONObject((String) response);
		boolean success = json.optBoolean("success");
		if (success) {
			callback.onSuccess(json.optString("description"));
		} else {
			callback.onError(json.optString("description"));
		}
	}
}
