package it.qualebex.qualebex.ui.utils;

import android.content.Context;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;

/**
 * How many times the app was started, kept in the app's preferences.
 */
public class AppInfo {

	public static final String STARTS_COUNT = "STARTS_COUNT";

	private final PreferencesCtrl preferences;

	public AppInfo(Context context) {
		preferences = new PreferencesCtrl(context);
	}

	/**
	 * Counts one more start (the splash screen calls it).
	 */
	public void countStart() {
		preferences.getEditor().putInt(STARTS_COUNT, startsCount() + 1).apply();
	}

	public int startsCount() {
		return preferences.getSharedPreferences().getInt(STARTS_COUNT, 0);
	}
}
