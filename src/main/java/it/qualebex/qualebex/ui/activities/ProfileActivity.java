package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import androidx.activity.result.ActivityResultLauncher;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.utils.FilePicker;

/**
 * The profile forms: SignUpProfileFragment for the last step of a sign-up (openProfile), else
 * UserProfileFragment to edit the signed-in user's profile, with the row that leads to the
 * account deletion. Camera, gallery and avatar results go to the form.
 */
public class ProfileActivity extends PermissionsActivity implements ProfileEventListener {

	public static final int SELECT_AVATAR_REQUEST = 1235;

	public View loadingView;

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
		setContentView(R.layout.activity_profile);
		loadingView = findViewById(R.id.profile_loading);
		boolean signUp = getIntent().hasExtra("data.type.key");
		if (signUp) {
			findViewById(R.id.settings_list).setVisibility(View.GONE);
		} else {
			UserRowView.add(findViewById(R.id.settings_list), getString(R.string.delete_account), false)
					.setOnSectionClickListener(v -> DeleteAccountActivity.start(this));
		}
		if (savedInstanceState == null) {
			Fragment fragment = signUp ? new SignUpProfileFragment() : new UserProfileFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.profile_container, fragment).commitNow();
		}
	}

	public Fragment form() {
		return getSupportFragmentManager().findFragmentById(R.id.profile_container);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment form = form();
		if (form instanceof SignUpProfileFragment) {
			SignUpProfileFragment signUp = (SignUpProfileFragment) form;
			if (requestCode == SELECT_AVATAR_REQUEST && resultCode == RESULT_OK) signUp.selectAvatar(data);
			else if (requestCode == FilePicker.PHOTO_REQUEST && resultCode == RESULT_OK) signUp.captureImage();
			else if (requestCode == FilePicker.GALLERY_REQUEST && resultCode == RESULT_OK) signUp.photoPicker(data);
		} else if (form instanceof UserProfileFragment && resultCode == RESULT_OK) {
			UserProfileFragment profile = (UserProfileFragment) form;
			if (requestCode == SELECT_AVATAR_REQUEST && data != null) profile.selectAvatar(data);
			else if (requestCode == FilePicker.PHOTO_REQUEST) profile.onPhotoTaken();
			else if (requestCode == FilePicker.GALLERY_REQUEST && data != null) profile.uploadPicture(data.getData());
		}
	}

	/**
	 * The profile has no address yet: a dialog offers the location picker.
	 */
	public void showEditAddressDialog() {
		showDialog(ContextCompat.getDrawable(this, R.drawable.marker), getString(R.string.profile_address_dialog_title),
				getString(R.string.profile_address_dialog_desc), getString(R.string.profile_address_dialog_confirm),
				getString(R.string.cancel), (UserProfileFragment) form());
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
