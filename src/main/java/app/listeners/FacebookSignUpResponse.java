/*
 * Receives the parsed result of a Facebook sign-up for the sign-up profile fragment. Success
 * records the registration with analytics, stores the user in the session, reports the sign-up
 * type and the user's token to the fragment's profile listener and shows the thank-you page.
 * Failure hides the progress and shows the error message.
 */
package app.listeners;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public final class FacebookSignUpResponse implements CoreController.ParsedResponse {

    public final SignUpProfileFragment fragment;

    public FacebookSignUpResponse(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String error) {
        fragment.setProgressVisible(false);

        // A fragment that was left has no context to show the text in.
        if (fragment.getContext() != null)
            Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(Object object) {
        UserModel userModel = (UserModel) object;

        // Analytics and the session update each need an attached fragment and are skipped
        // separately when it is detached; the listener calls below run in either case.
        if (fragment.getActivity() != null) {
            QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext()).
                    trackUserRegisteredWithFacebook(fragment.getActivity(), userModel);
        }

        fragment.setProgressVisible(false);

        if (fragment.getContext() != null) {
            fragment.session.updateSessionDetails(fragment, userModel, fragment.getContext());
        }

        // The controller maps the sign-up type stored on the fragment to the string that is sent
        // with the token for tracking.
        String type = fragment.userController.getSignUpType(fragment.signUpType);
        fragment.profileListener.onTracking(type, userModel.getToken());

        fragment.profileListener.showThankYouPage();
    }
}
