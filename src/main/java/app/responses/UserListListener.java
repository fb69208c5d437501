/*
 * Converts the "objects" array of a JSON reply into users with User.getList and passes them to
 * callback. Volley errors reach callback.onError, with the unknown_error string from userCtrl's
 * view context when there is no message.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserListListener extends CoreResponseListener {
	public final UserCtrl userCtrl;
	public final CoreController.ParsedResponse callback;

	public UserListListener(UserCtrl userCtrl, CoreController.ParsedResponse callback) {
		this.userCtrl = userCtrl;
		this.callback = callback;
	}

	@Override
	public final void onError(VolleyError error) {
		String message = error.getMessage();
		callback.onError(message != null ? error.getMessage() : userCtrl.getView().getContext().getString(R.string.unknown_error));
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		JSONObject json = (JSONObject) response;
		// has() checks for the key before getJSONArray, so a reply without "objects" does not
		// throw JSONException here.
		boolean hasObjects = json.has("objects");
		if (hasObjects) {
			JSONArray jsonArray = json.getJSONArray("objects");
			ArrayList<User> users = User.getList(jsonArray);
			callback.onSuccess(users);
		}
	}
}
