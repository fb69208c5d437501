/*
 * Finishes a Google sign-up by turning the user-data reply into a UserModel. It adds the sign-up
 * token and the type "oauth_google", then passes the model to the outer listener of the
 * GoogleSignUpRequest, reached through the GoogleSignUpListener. Request errors become the generic
 * server error string.
 */
package f7;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
* Controllo i dati dell'utente
* loggato/registrato su
* google
*
* */
public final class GoogleUserDataListener extends CoreResponseListener {

	public final GoogleSignUpListener signUp;

	public GoogleUserDataListener(GoogleSignUpListener signUp) {
		this.signUp = signUp;
	}

	@Override
	public void onSuccess(Object response) {
		JSONObject rspData = ((JSONObject) response).optJSONObject("response");
		// Without a "response" object neither callback runs.
		if (rspData != null) {
			try {
				// models[0] was set by GoogleSignUpListener just before this request started.
				rspData.put("token", signUp.models[0].getToken());
				rspData.put("type", "oauth_google");
			} catch (JSONException e) {
				Log.d(GoogleUserDataListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
			}

			UserModel user = new UserModel(rspData);
			signUp.request.listener.onSuccess(user);
		}
	}

	@Override
	public void onError(VolleyError error) {
		// default error message
		String errorMessage = signUp.request.controller.getView().getContext().getString(R.string.server_error);
		signUp.request.listener.onError(errorMessage);
	}
}
