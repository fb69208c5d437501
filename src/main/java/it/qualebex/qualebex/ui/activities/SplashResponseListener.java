/*
 * Handles the splash screen's startup request. On success it picks the next screen, going to the
 * consent or main screen when the app version was updated or onboarding was already shown and to
 * onboarding otherwise, then finishes the splash. On error it parses the error text as JSON and,
 * when it holds a response object with an action, shows a dialog with its title, description and
 * action value; text that is not valid JSON gives a long retry toast instead.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.widget.Toast;

import com.iubenda.iab.IubendaCMP;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.network.CoreController;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashResponseListener implements CoreController.ParsedResponse {
    public final SplashActivity activity;

    public SplashResponseListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onError(String error) {
        SplashActivity splashActivity = this.activity;
        try {
            JSONObject response = new JSONObject(error).optJSONObject("response");
            // An error JSON without a response or action key, or whose action is not an object,
            // shows nothing, and the splash stays open.
            if (response != null && response.has("action")) {
                String title = response.optString("title");
                String description = response.optString("description");
                JSONObject action = response.optJSONObject("action");
                if (action != null) {
                    SplashActivity.showActionDialog(splashActivity, title, description, action.optString("value"));
                }
            }
        } catch (JSONException e) {
            Toast.makeText(splashActivity.getContext(), splashActivity.getString(R.string.all_failed_try_again_msg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onSuccess(Object response) {
        SplashActivity splashActivity = this.activity;
        Intent intent = null;
        // Either condition skips onboarding: after a version change the app goes straight on even
        // if the flag, read with a default of false, was never set.
        if (splashActivity.isAppVersionUpdated() || new PreferencesCtrl(splashActivity.getContext()).getSharedPreferences().getBoolean("SHOWED_ON_BOARDING", false)) {
            // When the Iubenda consent library reports that consent is needed, CMPActivity opens
            // in place of MainActivity.
            if (IubendaCMP.shouldGetConsent()) {
                intent = new Intent(splashActivity.getContext(), CMPActivity.class);
            } else {
                intent = new Intent(splashActivity, MainActivity.class);
            }
            splashActivity.startActivity(intent);
        } else {
            ((MainAppLauncher) splashActivity.getContext().getApplicationContext()).getAnalytics().trackScreen("OnBoarding");
            OnBoardingActivity.openIntro(splashActivity);
        }
        // Runs after both branches, so every successful response closes the splash.
        splashActivity.finish();
    }
}
