/*
 * Reuses the settings list layout for a single row that shows the newsroom address. A tap sends a
 * mailto URI with ACTION_SENDTO, which reaches mail apps only.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Contact the newsroom: a mail to its address.
 */
public class ContactUsActivity extends CoreActivity {

	/**
	 * The row text and the mailto URI both use this constant, so one change updates both.
	 */
	public static final String NEWSROOM_MAIL = "redazione@news.example";

	public static void start(Context context) {
		context.startActivity(new Intent(context, ContactUsActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_list);
		CNToolbar.build(this).setTitle(R.string.settings_contact_us, CNToolbar.GRAVITY_CENTER).showBack();
		UserRowView.add(findViewById(R.id.settings_list), getString(R.string.contact_us_mail, NEWSROOM_MAIL), false)
				.setOnSectionClickListener(v -> startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + NEWSROOM_MAIL))));
	}
}
