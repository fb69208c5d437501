/*
 * Checks the reply of the sign-up call made by GoogleSignUpRequest. On success it stores the new
 * user in the shared models array and requests that user's data, which GoogleUserDataListener
 * handles. Errors reach the request's outer listener as a message.
 */
package f7;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
* Valido l'esito della registrazione
* su google
* e richiedo i dati dell'utente
*
* */
public final class GoogleSignUpListener extends CoreDefaultErrorResponseListener {

	public final GoogleSignUpRequest request;
	public final UserModel[] models;

	public GoogleSignUpListener(GoogleSignUpRequest request, CoreController.ParsedResponse listener, UserModel[] models) {
		super(listener);
		this.request = request;
		this.models = models;
	}

	@Override
	public void onError(VolleyError error) {
		// With no message on the transport error, the localized server error string is sent
		// instead.
		if (error.getMessage() != null) {
			request.listener.onError(error.getMessage());
		} else {
			// default error message
			String errorMessage = request.controller.getView().getContext().getString(R.string.server_error);
			request.listener.onError(errorMessage);
		}
	}

	@Override
	public void onSuccess(Object response) throws JSONException {
		JSONObject data = (JSONObject) response;
		if (data.optBoolean("success")) {
			UserModel user = new UserModel(data.getJSONObject("response"));
			models[0] = user;

			// after user sign-up, get his data
			request.controller.getControllerRest().getUserData(models[0].getToken(), new GoogleUserDataListener(this));
		} else {
			// getString throws JSONException when "description" is missing, and the exception then
			// leaves this method instead of reaching the outer listener.
			request.listener.onError(data.getString("description"));
		}
	}

}
