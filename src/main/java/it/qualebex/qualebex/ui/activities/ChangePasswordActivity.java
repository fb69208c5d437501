/*
 * Collects the current password, a new one and its confirmation, checks them locally, then sends
 * them to UserCtrl.changePassword with this activity as the callback. PasswordTextWatcher watches
 * the new-password field together with the length icon, the validity icon and the button. submit
 * shows the loading state through ChangePasswordVisibilityRunnable, and onSuccess or onError
 * switch it back before finishing the screen or showing the error.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Changes the signed-in user's password: the current one, the new one (PasswordTextWatcher shows
 * its rules) and its confirmation. A refusal shows the server's text.
 */
public class ChangePasswordActivity extends CoreActivity implements CoreController.ParsedResponse<String> {

	public View loadingView;
	public View submitButton;
	public EditText currentPasswordInput, passwordInput, confirmPasswordInput;
	public UserCtrl userCtrl;

	public static void start(Context context) {
		context.startActivity(new Intent(context, ChangePasswordActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		CNToolbar.build(this).setTitle(R.string.settings_change_password, CNToolbar.GRAVITY_CENTER).showBack();
		userCtrl = new UserCtrl(this);
		loadingView = findViewById(R.id.progress_container);
		submitButton = findViewById(R.id.change_password_btn_container);
		currentPasswordInput = findViewById(R.id.change_password_current);
		passwordInput = findViewById(R.id.change_password_new);
		confirmPasswordInput = findViewById(R.id.change_password_confirm);
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this, findViewById(R.id.change_password_length_icon),
				findViewById(R.id.change_password_valid_icon), findViewById(R.id.change_password_btn)));
		submitButton.setOnClickListener(v -> submit());
	}

	public void submit() {
		String password = passwordInput.getText().toString();
		// Submission stops silently unless the new password has at least 8 characters, passes
		// RegexUtil.isValidPassword and equals the confirmation; for example, a 7-character
		// password never reaches the server.
		if (password.length() < 8 || !RegexUtil.isValidPassword(password) || !password.equals(confirmPasswordInput.getText().toString()))
			return;
		HashMap<String, String> fields = new HashMap<>();
		fields.put("old_password", currentPasswordInput.getText().toString());
		fields.put("new_password", password);
		// The confirmation sent is the new password itself, which the check above has already
		// shown to equal the typed confirmation.
		fields.put("confirm_password", password);
		runOnUiThread(new ChangePasswordVisibilityRunnable(this, 0));
		userCtrl.changePassword(fields, this);
	}

	@Override
	public void onSuccess(String response) {
		runOnUiThread(new ChangePasswordVisibilityRunnable(this, 1));
		// The application context is used because the activity finishes right after, and the toast
		// has to outlive it.
		Toast.makeText(getApplicationContext(), R.string.change_password_done, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onError(String error) {
		runOnUiThread(new ChangePasswordVisibilityRunnable(this, 1));
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}
}
