/*
 * Builds a two-row settings list: one row opens the consent SDK's preference screen, and the other
 * opens the privacy policy page with ACTION_VIEW.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.iubenda.iab.IubendaCMP;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Cookies and privacy: the consent preferences (the consent SDK's own screen) and the privacy
 * policy page.
 */
public class CookiesPrivacyActivity extends CoreActivity {

	/**
	 * The page the privacy policy row opens through whatever app handles web links.
	 */
	public static final String PRIVACY_URL = "https://www.news.example/privacy/";

	public static void start(Context context) {
		context.startActivity(new Intent(context, CookiesPrivacyActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_list);
		CNToolbar.build(this).setTitle(R.string.settings_privacy, CNToolbar.GRAVITY_CENTER).showBack();
		LinearLayout list = findViewById(R.id.settings_list);
		UserRowView.add(list, getString(R.string.cookies_preferences), false).setOnSectionClickListener(v -> {
			// Before the consent SDK is initialized, a tap on the preferences row does nothing.
			if (IubendaCMP.isInitialized())
				IubendaCMP.openPreferences(this);
		});
		UserRowView.add(list, getString(R.string.privacy_policy), false).setOnSectionClickListener(
				v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL))));
	}
}
