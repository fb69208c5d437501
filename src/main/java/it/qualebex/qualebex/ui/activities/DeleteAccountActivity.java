/*
 * Shows a single confirmation row. Tapping it sends the session user's email and phone to
 * UserController.deleteUser and shows the progress view while DeleteAccountCallback waits for the
 * result.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Asks to confirm the deletion of the signed-in account; DeleteAccountCallback clears the session
 * and goes back to the main screen as a guest.
 */
public class DeleteAccountActivity extends CoreActivity {

	public QualeBexSession session;
	public View progressView;

	public static void start(Context context) {
		context.startActivity(new Intent(context, DeleteAccountActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_list);
		CNToolbar.build(this).setTitle(R.string.delete_account, CNToolbar.GRAVITY_CENTER).showBack();
		session = QualeBexSession.getInstance(this);
		progressView = findViewById(R.id.progress_container);
		UserRowView.add(findViewById(R.id.settings_list), getString(R.string.delete_account_confirm), false)
				.setOnSectionClickListener(v -> deleteAccount());
	}

	public void deleteAccount() {
		UserModel user = session.getUser();
		// Without a signed-in user there is nothing to delete, so the tap is ignored and no
		// progress shows.
		if (user == null)
			return;
		// Set directly, since the row click already runs on the UI thread.
		progressView.setVisibility(View.VISIBLE);
		// A null email or phone becomes an empty string, and the first argument is always empty.
		new UserController(this).deleteUser("", user.getEmail() != null ? user.getEmail() : "",
				user.getPhone() != null ? user.getPhone() : "", new DeleteAccountCallback(this));
	}
}
