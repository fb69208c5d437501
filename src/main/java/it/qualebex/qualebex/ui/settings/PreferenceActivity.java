/*
 * Fetches the dislike preferences from DislikeCtrl when created and, on success, adds one switch
 * row per preference to settings_list. Each switch change sends toggleDislike for its preference
 * through the same controller. A successful toggle changes nothing on screen, and a failed one
 * only shows a toast.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The editorial preferences: one switch a kind of content to hide, saved on the server.
 */
public class PreferenceActivity extends CoreActivity implements CoreController.ParsedResponse<List<Dislike>> {

	/**
	 * Kept as a field so every row's listener reuses this controller.
	 */
	public DislikeCtrl dislikeCtrl;

	public static void start(Context context) {
		context.startActivity(new Intent(context, PreferenceActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_list);
		CNToolbar.build(this).setTitle(R.string.settings_ui_options, CNToolbar.GRAVITY_CENTER).showBack();
		dislikeCtrl = new DislikeCtrl(this);
		dislikeCtrl.getDislikePrefs(this);
	}

	@Override
	public void onSuccess(List<Dislike> prefs) {
		LinearLayout list = findViewById(R.id.settings_list);
		for (Dislike pref : prefs) {
			UserRowView row = UserRowView.add(list, pref.getName(), true);
			// The saved state is set before the listener is attached, so showing it sends no
			// toggle.
			row.setSwitchChecked(pref.isEnabled());
			// Each row's lambda captures its own pref, so a switch toggles only that preference;
			// toggleDislike receives the preference but not isChecked.
			row.setCheckBoxOnChange((button, isChecked) -> dislikeCtrl.toggleDislike(pref, new CoreController.ParsedResponse<Dislike>() {
				@Override
				public void onSuccess(Dislike response) {
				}

				@Override
				public void onError(String error) {
					// A failed toggle is reported with a long toast.
					Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
				}
			}));
		}
	}

	@Override
	public void onError(String error) {
		// If the first load fails, the list gets no rows.
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}
}
