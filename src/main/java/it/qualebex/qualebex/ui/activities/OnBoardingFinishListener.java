/*
 * Response callback for the onboarding screen's final request. On failure it shows a short error
 * toast and leaves the screen open. On success, unless the activity is already finishing, it logs
 * an analytics event, stores SHOWED_ON_BOARDING as true, opens the sign screen and closes
 * onboarding.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.network.CoreController;

public final class OnBoardingFinishListener implements CoreController.ParsedResponse {
    public final OnBoardingActivity activity;

    public OnBoardingFinishListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void onError(String error) {
        Toast.makeText(this.activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object response) {
        OnBoardingActivity onBoardingActivity = this.activity;
        // Stops a response that arrives after the activity began closing from writing the flag or
        // opening another screen.
        if (!onBoardingActivity.isFinishing()) {
            ((MainAppLauncher) onBoardingActivity.getApplicationContext()).getAnalytics().trackEvent(0, 1, "1");
            // SplashResponseListener reads this same key to skip onboarding on later launches;
            // apply saves it asynchronously.
            new PreferencesCtrl(onBoardingActivity.getContext()).getEditor().putBoolean("SHOWED_ON_BOARDING", true).apply();
            SignActivity.openSign(onBoardingActivity.getContext(), true, false);
            onBoardingActivity.finish();
        }
    }
}
