package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;

/**
 * The account screen. Only what the settings need for now: editProfile opens it, and its one row
 * leads to the account deletion.
 */
public class ProfileActivity extends PermissionsActivity implements ProfileEventListener {

	/**
	 * The profile step of a sign-up: SignUpProfileFragment with the contact, the verified code,
	 * the password and the sign-up type; its RESULT_OK tells the sign screen the account exists.
	 */
	public static void openProfile(Context context, String data, String pin, String password,
			SignActivity.SignUpType type, ActivityResultLauncher<Intent> launcher) {
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra("data.key", data);
		intent.putExtra("pin.key", pin);
		intent.putExtra("pass.key", password);
		intent.putExtra("data.type.key", type.name());
		launcher.launch(intent);
	}

	public static void editProfile(Context context) {
		context.startActivity(new Intent(context, ProfileActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_list);
		CNToolbar.build(this).setTitle(R.string.settings_account, CNToolbar.GRAVITY_CENTER).showBack();
		UserRowView.add(findViewById(R.id.settings_list), getString(R.string.delete_account), false)
				.setOnSectionClickListener(v -> DeleteAccountActivity.start(this));
	}

	@Override
	public void onTracking(String type, String token) {
		QualeBexAnalytics.getInstance(this).trackSubscribedProperties("sign_up", type);
	}

	/**
	 * The account exists: the sign screen that opened the profile step closes, and confirming the
	 * thank-you page opens the main screen.
	 */
	@Override
	public void showThankYouPage() {
		setResult(RESULT_OK);
		showDialog(null, getString(R.string.thank_you_title), getString(R.string.thank_you_desc),
				getString(R.string.thank_you_confirm), null, new ProfileRedirectDialogListener(this));
	}
}
