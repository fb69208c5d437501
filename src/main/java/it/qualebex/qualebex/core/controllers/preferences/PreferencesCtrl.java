package it.qualebex.qualebex.core.controllers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import it.qualebex.network.uielements.VolleyUi;

/**
 * The app's own settings (guest token, push flag, ...), kept in one private preferences file.
 */
public class PreferencesCtrl {

	public static final String PREFERENCES_NAME = "qualebex_preferences";

	private final Context context;

	public PreferencesCtrl(VolleyUi view) {
		this(view.getContext());
	}

	public PreferencesCtrl(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A new editor on each call; changes are saved by its apply() or commit().
	 */
	public SharedPreferences.Editor getEditor() {
		return getSharedPreferences().edit();
	}
}
