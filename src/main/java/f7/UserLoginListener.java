/*
 * Checks the reply of a login request. On success the outer listener receives the user already
 * held by the controller's session, not data from the reply. Otherwise it receives the reply's
 * "description", or the localized loading-error string if that field is absent. onError is not
 * overridden, so transport errors follow the superclass's handling with the default listener
 * passed to it.
 */
package f7;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/*
*
* Valido l'esito dell'login
*
* */
public final class UserLoginListener extends CoreDefaultErrorResponseListener {

	public final UserController controller;
	public final CoreController.ParsedResponse listener;

	public UserLoginListener(UserController controller, CoreController.ParsedResponse defErrorResponseListener, CoreController.ParsedResponse listener) {
		super(defErrorResponseListener);
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) {
		JSONObject data = (JSONObject) response;
		if (data.optBoolean("success")) {
			// Current user was correctly logged-in
			listener.onSuccess(controller.getSession().getUser());
		} else  {
			String errorMessage = data.optString("description", controller.getView().getContext().getString(R.string.error_loading));

			listener.onError(errorMessage);
		}
	}

}
