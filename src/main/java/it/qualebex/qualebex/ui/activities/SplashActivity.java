package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AppStartCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.utils.AppInfo;

/**
 * The screen the app starts on: it checks the app's version with the server, then SplashResponseListener
 * opens the next screen.
 */
public class SplashActivity extends CoreActivity {

	public static final String APP_VERSION = "APP_VERSION";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new AppInfo(this).countStart();
		new AppStartCtrl(this).start(new SplashResponseListener(this));
	}

	/**
	 * True when the app was started before with another version. The current version is stored.
	 */
	public boolean isAppVersionUpdated() {
		String current;
		try {
			current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		PreferencesCtrl preferences = new PreferencesCtrl(getContext());
		String stored = preferences.getSharedPreferences().getString(APP_VERSION, null);
		preferences.getEditor().putString(APP_VERSION, current).apply();
		return stored != null && !stored.equals(current);
	}

	/**
	 * The server's message about this version; its button opens actionUrl (the store page).
	 */
	public static void showActionDialog(SplashActivity activity, String title, String description, String actionUrl) {
		AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(description)
				.setCancelable(false)
				.setPositiveButton(R.string.update_action, null)
				.show();
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(new MultiActionClickListener(0, activity, alertDialog, actionUrl));
	}
}
