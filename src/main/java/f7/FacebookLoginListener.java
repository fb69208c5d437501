/*
 * Checks the reply of a Facebook login and, on success, chains a user-data request that
 * FacebookLoginDataListener handles. The user goes into the shared one-element models array so
 * that step can read its token, and that step also reads controller and listener from this object.
 * Failures reach the outer listener as a message or an error code.
 */
package f7;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
* Valido l'esito dell'login
* del facebook
* e richiedo i dati dell'utente
*
* */
public final class FacebookLoginListener extends CoreDefaultErrorResponseListener {

	public final UserController controller;
	public final UserModel[] models;
	public final CoreController.ParsedResponse listener;

	public FacebookLoginListener(UserController controller, CoreController.ParsedResponse defErrorResponseListener, UserModel[] models, CoreController.ParsedResponse listener) {
		super(defErrorResponseListener);
		this.controller = controller;
		this.models = models;
		this.listener = listener;
	}

	@Override
	public void onError(VolleyError error) {
		// A transport error with no message falls back to the localized server error string.
		if (error.getMessage() != null) {
			listener.onError(error.getMessage());
		} else {
			// default error message
			String errorMessage = controller.getView().getContext().getString(R.string.server_error);
			listener.onError(errorMessage);
		}
	}

	@Override
	public void onSuccess(Object response) throws JSONException {
		JSONObject data = (JSONObject) response;
		if (data.optBoolean("success")) {
			UserModel user = new UserModel(data.getJSONObject("response"));
			models[0] = user;

			// after user is logged-in, get his data
			controller.getControllerRest().getUserData(models[0].getToken(), new FacebookLoginDataListener(this));
		} else {
			// A refusal sends the "code" field, or an empty string if it is absent, and not a
			// description as the sign-up listeners do.
			String errorCode = data.optString("code");
			listener.onError(errorCode);
		}
	}

}
