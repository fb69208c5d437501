package callbacks;

import f7.SignInCheckListener;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

/**
 * First step of the sign-up with a one-time code: receives the token, then calls signUp. The reply
 * is checked as a sign-in is, so the signed-up user's full data reach the listener with the
 * token and type set.
 */
public final class SignUpRequest implements CoreController.ParsedResponse {

	public final UserController controller;
	public final String guid;
	public final String type;
	public final String value;
	public final String pin;
	public final String firstName;
	public final String lastName;
	public final String province;
	public final String city;
	public final String street;
	public final String streetNumber;
	public final String password;
	public final String options;
	public final CoreController.ParsedResponse listener;
	/**
	 * Shared with SignInCheckListener, which writes the signed-up user into slot 0.
	 */
	public final UserModel[] models;

	public SignUpRequest(UserController controller, String guid, String type, String value, String pin, String firstName, String lastName, String province, String city, String street, String streetNumber, String password, String options, CoreController.ParsedResponse listener, UserModel[] models) {
		this.controller = controller;
		this.guid = guid;
		this.type = type;
		this.value = value;
		this.pin = pin;
		this.firstName = firstName;
		this.lastName = lastName;
		this.province = province;
		this.city = city;
		this.street = street;
		this.streetNumber = streetNumber;
		this.password = password;
		this.options = options;
		this.listener = listener;
		this.models = models;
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
		// The success value must be the token String.
		String token = (String) response;

		// do request to create a new user
		controller.getControllerRest().signUp(token,
				"it.qualebex.napolitoday",
				controller.sdkVersion,
				"7.4",
				guid,
				type,
				value,
				pin,
				firstName,
				lastName,
				province,
				city,
				street,
				streetNumber,
				password,
				options,
				new SignInCheckListener(controller, listener, models, type, listener));
	}
}
