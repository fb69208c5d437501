package it.qualebex.qualebex.service;

import android.content.Context;
import android.content.SharedPreferences;

import it.qualebex.network.CoreController;

import java.util.UUID;

/**
 * Supplies the advertising id sent with ad requests. No advertising-id service is available on
 * this device, so the id is generated once and kept in the preferences.
 */
public class AdvertisingIdClient {

	public static final String PREFERENCES_NAME = "advertising";
	public static final String ADVERTISING_ID_KEY = "ADVERTISING_ID";

	/**
	 * Answers the listener at once with the id.
	 */
	public static void getAdvertisingId(Context context, CoreController.ParsedResponse<String> listener) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(ADVERTISING_ID_KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(ADVERTISING_ID_KEY, id).apply();
		}
		listener.onSuccess(id);
	}
}
