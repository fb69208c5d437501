package it.qualebex.qualebex.ui.activities;

import it.qualebex.network.uielements.CoreActivity;

/**
 * The sign-in and sign-up screen.
 */
public class SignActivity extends CoreActivity {

	/**
	 * How the user identifies at sign-up and sign-in.
	 */
	public enum SignUpType {
		EMAIL,
		MSISDN,
		FACEBOOK,
		GOOGLE
	}
}
