package f7;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

/**
 * First step of Facebook sign-up: receives the token, then calls signUp, and the chain of
 * listeners reports to the outer listener.
 */
public final class FacebookSignUpRequest implements CoreController.ParsedResponse {

	public final CoreController.ParsedResponse listener;
	public final UserController controller;

	public final String accessToken;
	public final String firstName;
	public final String lastName;
	public final String province;
	public final String city;
	public final String street;
	public final String streetNumber;
	public final String password;
	public final String options;

	public FacebookSignUpRequest(UserController controller, String accessToken, String firstName, String lastName, String province, String city, String street, String streetNumber, String password, String options, CoreController.ParsedResponse listener) {
		this.accessToken = accessToken;
		this.firstName = firstName;
		this.lastName = lastName;
		this.province = province;
		this.city = city;
		this.street = street;
		this.streetNumber = streetNumber;
		this.password = password;
		this.options = options;
		this.controller = controller;

		this.listener = listener;
	}

	/**
	 * Errors from the previous step go to the outer listener unchanged.
	 */
	@Override
	public void onError(String errorMessage) {
		listener.onError(errorMessage);
	}

	@Override
	public void onSuccess(Object response) {
		// The success value must be a String. A one-element array carries the signed-up user from
		// FacebookSignUpListener to FacebookUserDataListener. The argument after accessToken is always
		// empty, and a null options is sent as "".
		String token = (String) response;

		// do request to create a new user
		UserModel[] models = new UserModel[1];
		controller.getControllerRest().signUp(token,
		 		"it.qualebex.napolitoday",
				controller.sdkVersion,
				"7.4",
				GuestSessionCtrl.getDeviceId(controller.context),
				"oauth_facebook",
				accessToken, "",
				firstName,
				lastName,
				province,
				city,
				street,
				streetNumber,
				password,
				options == null ? "" : options,
				new FacebookSignUpListener(this, listener, models));
	}
}
