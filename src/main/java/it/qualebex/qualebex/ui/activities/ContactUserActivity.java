/*
 * Lets the user type a message to the contact named in the intent and send it with
 * FeedCtrl.sendUserMessage, signed with the session user's display name. A tap on send does
 * nothing once isContacted is set or while the input is empty. ContactUserCallback receives the
 * outcome.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Writes a message to a user (FeedCtrl.sendUserMessage); ContactUserCallback shows the outcome.
 */
public class ContactUserActivity extends CoreActivity {

	/**
	 * The intent extra holding the recipient's name, set by start and read in onCreate.
	 */
	public static final String NAME_KEY = "contact.name";

	public TextView messageView;
	public String contactName;
	public View successContainer;
	public ImageView iconView;
	/**
	 * Once true, further taps on send do nothing.
	 */
	public boolean isContacted;

	public static void start(Context context, String name) {
		context.startActivity(new Intent(context, ContactUserActivity.class).putExtra(NAME_KEY, name));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_user);
		contactName = getIntent().getStringExtra(NAME_KEY);
		CNToolbar.build(this).setTitle(R.string.contact_user_title, CNToolbar.GRAVITY_CENTER).showBack();
		messageView = findViewById(R.id.contact_user_message);
		successContainer = findViewById(R.id.contact_user_success);
		iconView = findViewById(R.id.contact_user_icon);
		EditText input = findViewById(R.id.contact_user_input);
		findViewById(R.id.contact_user_send).setOnClickListener(v -> {
			// The session user is read at each tap; without one, an empty sender name is sent.
			UserModel me = QualeBexSession.getInstance(this).getUser();
			if (!isContacted && input.getText().length() > 0)
				new FeedCtrl(this).sendUserMessage(contactName, me != null ? me.getDisplayName() : "",
						input.getText().toString(), new ContactUserCallback(this));
		});
	}

	public void showDialogError(String error) {
		// A null button listener means OK just closes the dialog.
		new AlertDialog.Builder(this).setMessage(error).setPositiveButton(android.R.string.ok, null).show();
	}
}
