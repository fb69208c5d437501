package it.qualebex.qualebex.core.rest;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the cookies that the ad server sets, in shared preferences, and gives them back as the
 * value of a Cookie header for the next ad request.
 */
public class AdCookiesManager {

	private static final String PREFERENCES = "AD_COOKIES";

	private final SharedPreferences preferences;

	public AdCookiesManager(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * The stored cookies as "name=value; name=value", or null when there are none.
	 */
	public String getCookies() {
		Map<String, ?> cookies = new TreeMap<>(preferences.getAll());
		if (cookies.isEmpty()) {
			return null;
		}
		StringBuilder header = new StringBuilder();
		for (Map.Entry<String, ?> cookie : cookies.entrySet()) {
			if (header.length() > 0) {
				header.append("; ");
			}
			header.append(cookie.getKey()).append('=').append(cookie.getValue());
		}
		return header.toString();
	}

	/**
	 * Stores the cookies of the Set-Cookie headers among the reply headers (name and value only,
	 * attributes are dropped); a cookie with an empty value is removed.
	 */
	public void saveCookies(Map<String, String> headers) {
		if (headers == null) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, String> header : headers.entrySet()) {
			if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie") || header.getValue() == null) {
				continue;
			}
			String pair = header.getValue().split(";", 2)[0];
			int equals = pair.indexOf('=');
			if (equals <= 0) {
				continue;
			}
			String name = pair.substring(0, equals).trim();
			String value = pair.substring(equals + 1).trim();
			if (value.isEmpty()) {
				editor.remove(name);
			} else {
				editor.putString(name, value);
			}
		}
		editor.apply();
	}
}
