/*
 * Finishes a Google login by turning the user-data reply into a UserModel. The "response" object
 * gets the login token and the type "oauth_google" added, then goes to the outer listener held by
 * the GoogleLoginListener. Request errors become the generic server error string.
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
* loggato
*
* */
public final class GoogleLoginDataListener extends CoreResponseListener {

	public final GoogleLoginListener login;

	public GoogleLoginDataListener(GoogleLoginListener login) {
		this.login = login;
	}

	@Override
	public void onSuccess(Object response) {
		JSONObject rspData = ((JSONObject) response).optJSONObject("response");
		// A reply without a "response" object calls neither the success nor the error callback.
		if (rspData != null) {
			try {
				// Reads the first slot of the login listener's models array, so that slot must
				// hold a user before this reply arrives.
				rspData.put("token", login.models[0].getToken());
				rspData.put("type", "oauth_google");
			} catch (JSONException e) {
				Log.d(GoogleLoginDataListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
			}

			UserModel user = new UserModel(rspData);
			login.listener.onSuccess(user);
		}
	}

	@Override
	public void onError(VolleyError error) {
		// default error message
		String errorMessage = login.controller.getView().getContext().getString(R.string.server_error);
		login.listener.onError(errorMessage);
	}
}
