/*
 * Builds the support list in code. Three rows are added to settings_list, each with a
 * SupportOptionsClickListener given this activity and a code: 1 for the FAQ row, 2 for mail and 0
 * for the version row. A hidden density TextView is then appended after them.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Support: the FAQ page, a mail to support, and the app version, whose fourth tap shows the screen
 * density.
 */
public class SupportActivity extends CoreActivity {

	public View loadingView;
	/**
	 * Public so the click listener can count taps on the version row; it starts at 0 for each
	 * created activity.
	 */
	public int densityTapCount;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, SupportActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_list);
		CNToolbar.build(this).setTitle(R.string.settings_support, CNToolbar.GRAVITY_CENTER).showBack();
		loadingView = findViewById(R.id.progress_container);
		LinearLayout list = findViewById(R.id.settings_list);
		UserRowView.add(list, getString(R.string.support_faq), false).setOnSectionClickListener(new SupportOptionsClickListener(this, 1));
		UserRowView.add(list, getString(R.string.support_mail), false).setOnSectionClickListener(new SupportOptionsClickListener(this, 2));
		// The version shown is the literal passed to the support_version format string.
		UserRowView.add(list, getString(R.string.support_version, "7.4"), false).setOnSectionClickListener(new SupportOptionsClickListener(this, 0));
		TextView density = new TextView(this);
		// The id lets the hidden density view be found by R.id.main_density.
		density.setId(R.id.main_density);
		density.setText(getString(R.string.support_density, getResources().getDisplayMetrics().density));
		// It stays hidden until it is made visible from outside onCreate.
		density.setVisibility(View.GONE);
		list.addView(density);
	}
}
