package it.qualebex.qualebex.utils;

import android.content.Context;

import it.qualebex.qualebex.R;

/**
 * The app's Google Cloud project.
 */
public final class GCloudApp {

	/**
	 * The OAuth client id of the backend, for which Google sign-in issues the id token.
	 */
	public static String getServerClientId(Context context) {
		return context.getString(R.string.server_client_id);
	}
}
