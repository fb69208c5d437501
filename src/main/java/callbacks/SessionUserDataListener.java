/*
 * Handles a user-data reply by writing this session's token and type into its "response" object,
 * building a UserModel from that object and handing the model to listener. Errors reach listener
 * as the Volley message, or as the server_error string when there is none.
 */
package callbacks;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stamps the given token and type onto the "response" object of the user data before building the
 * UserModel, so the delivered user carries this session's credentials.
 */
public final class SessionUserDataListener extends CoreResponseListener {

	public final UserController controller;
	public final String token;
	public final String type;
	public final CoreController.ParsedResponse listener;

	public SessionUserDataListener(UserController controller, String token, String type, CoreController.ParsedResponse listener) {
		this.controller = controller;
		this.token = token;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) {
		JSONObject rspData = ((JSONObject) response).optJSONObject("response");
		// When "response" is missing, neither onSuccess nor onError is called, so the listener is
		// never called back.
		if (rspData != null) {
			try {
				rspData.put("token", this.token);
				rspData.put("type", this.type);
			} catch (JSONException e) {
				Log.d(SessionUserDataListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
			}

			// The model is built after the puts, so it reads the stamped token and type; if a put
			// fails, that is only logged and the model is still delivered.
			UserModel user = new UserModel(rspData);
			listener.onSuccess(user);
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (error.getMessage() != null) {
			listener.onError(error.getMessage());
		} else {
			listener.onError(controller.getView().getContext().getString(R.string.server_error));
		}
	}
}
