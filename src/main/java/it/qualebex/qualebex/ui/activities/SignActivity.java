package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;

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

	/**
	 * Opens the sign screen; navigation: opened from the app's start; login: sign-in rather than
	 * sign-up.
	 */
	public static void openSign(Context context, boolean navigation, boolean login) {
		Intent intent = new Intent(context, SignActivity.class);
		intent.putExtra("navigation_key", navigation);
		intent.putExtra("login_key", login);
		context.startActivity(intent);
	}
}
