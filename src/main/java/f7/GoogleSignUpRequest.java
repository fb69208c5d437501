package f7;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

/**
 * First step of Google sign-up: receives the device id, then calls signUp, and the chain of
 * listeners reports to the outer listener.
 */
public final class GoogleSignUpRequest implements CoreController.ParsedResponse {

	public final CoreController.ParsedResponse listener;
	public final UserController controller;

	public final String firstName;
	public final String lastName;
	public final String email;
	public final String birthDate;
	public final String gender;
	public final String city;
	public final String province;
	public final String phone;
	public final String referralCode;

	public GoogleSignUpRequest(UserController controller, String firstName, String lastName, String email, String birthDate, String gender, String city, String province, String phone, String referralCode, CoreController.ParsedResponse listener) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.birthDate = birthDate;
		this.gender = gender;
		this.city = city;
		this.province = province;
		this.phone = phone;
		this.referralCode = referralCode;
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
		// GoogleSignUpListener to GoogleUserDataListener. The argument after firstName is always
		// empty, and a null referralCode is sent as "".
		String deviceId = (String) response;

		// do request to create a new user
		UserModel[] models = new UserModel[1];
		controller.getControllerRest().signUp(deviceId,
				"it.qualebex.napolitoday",
				controller.sdkVersion,
				"7.4",
				GuestSessionCtrl.getDeviceId(controller.context),
				"oauth_google",
				firstName, "",
				lastName,
				email,
				birthDate,
				gender,
				city,
				province,
				phone,
				referralCode == null ? "" : referralCode,
				new GoogleSignUpListener(this, listener, models));
	}
}
