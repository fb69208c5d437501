/*
 * Completes a Facebook sign-in for the main activity once the server reply has been parsed. For a
 * non-null user it records analytics, updates the session, then picks the fragment that matches
 * the bottom bar's selected tab and shows it. A null user is ignored. Errors are shown as a toast
 * unless they equal UserController's not-registered marker, which is dropped silently.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class FacebookLoginResponseHandler implements CoreController.ParsedResponse {

    public final FacebookLoginCallback owner;

    public FacebookLoginResponseHandler(FacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        UserModel user = (UserModel) response;
        if (user != null) {
            MainActivity activity = owner.activity;
            // Analytics is created lazily from the application context, so it exists before the
            // tracking calls below.
            if (activity.analytics == null) {
                activity.analytics = QualeBexAnalytics.getInstance(activity.getApplicationContext());
            }
            activity.analytics.trackUserLoggedInWithFacebook(user);
            activity.analytics.trackSubscribedProperties("loggedUser", "true");
            activity.sessionManager.updateSessionDetails(activity, user, activity.getContext());

            // Only tabs 1, 3 and 4 change the current fragment, saving the old one as previous;
            // for any other index the current fragment stays as it was, yet showCurrentFragment
            // still runs.
            switch (activity.bottomBar.getSelectedIndex()) {
                case 1:
                    activity.previousFragment = activity.currentFragment;
                    activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;
                    break;
                case 3:
                    activity.previousFragment = activity.currentFragment;
                    activity.currentFragment = MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT;
                    break;
                case 4:
                    activity.previousFragment = activity.currentFragment;
                    activity.currentFragment = MainActivity.CurrentFragment.PUBLIC_PROFILE_FRAGMENT;
                    break;
            }

            activity.showCurrentFragment();
        }
    }

    @Override
    public void onError(String message) {
        if (message != null && message.equals(UserController.USER_NOT_REGISTERED)) {
            return;
        }
        Toast.makeText(owner.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
