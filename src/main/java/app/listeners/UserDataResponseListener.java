/*
 * Receives the user profile fetched after a sign-up upload and completes sign-in. It records
 * analytics while the fragment still has an activity, hides progress, and stores the session
 * details. It then reports tracking with the sign-up type and the user's token and shows the
 * thank-you page. On error, it hides progress and shows the message it received.
 */
package app.listeners;

import android.content.Context;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public final class UserDataResponseListener implements CoreController.ParsedResponse {

    public final Context context;
    public final UploadObserverDelegate parent;

    public UserDataResponseListener(UploadObserverDelegate parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object response) {
        // A null response returns at once and leaves the progress indicator as it was.
        if (response == null)
            return;

        UserModel user = (UserModel) response;
        SignUpProfileFragment fragment = parent.fragment;

        // Update analytics profile
        if (fragment.getActivity() != null) {
            // Analytics is skipped when the fragment has no activity, but the session update and
            // thank-you page below still run.
            QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());
            analytics.trackUserLoggedInWithUserPass(user);
            analytics.trackSubscribedProperties("loggedUser", "true");
        }

        fragment.setProgressVisible(false);
        fragment.session.updateSessionDetails(fragment, user, context);
        fragment.profileListener.onTracking(fragment.userController.getSignUpType(fragment.signUpType), user.getToken());
        fragment.profileListener.showThankYouPage();
    }

    @Override
    public final void onError(String message) {
        parent.fragment.setProgressVisible(false);
        Toast.makeText(parent.fragment.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
