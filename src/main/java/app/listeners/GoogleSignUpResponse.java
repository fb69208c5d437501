/*
 * Receives the parsed user data that GoogleUploadObserver requests once the Google sign-up upload
 * has completed. A non-null UserModel is recorded in analytics, stored in the session, and
 * reported to the profile listener with the sign-up type and its token, and the flow ends on the
 * thank-you page. An error hides the progress and shows the message.
 */
package app.listeners;

import android.content.Context;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

/**
 * Processes the response from the server
 */
public final class GoogleSignUpResponse implements CoreController.ParsedResponse
{
    public final GoogleUploadObserver owner;
    public final Context context;

    public GoogleSignUpResponse(GoogleUploadObserver googleUploadObserver, Context context)
    {
        this.owner = googleUploadObserver;
        this.context = context;
    }

    @Override
    public void onSuccess(Object result)
    {
        // The result must be a UserModel, and a null result does nothing at all, which leaves the
        // progress visible.
        UserModel userModelProfile = (UserModel) result;
        if (userModelProfile != null)
        {
            // Analytics needs the activity's application context, so it is skipped when the
            // fragment is detached, while the remaining steps still run.
            if (owner.fragment.getActivity() != null)
            {
                QualeBexAnalytics qualeBexAnalytics = QualeBexAnalytics.getInstance(owner.fragment.getActivity().getApplicationContext());
                qualeBexAnalytics.trackUserLoggedInWithUserPass(userModelProfile);
                qualeBexAnalytics.trackSubscribedProperties("loggedUser", "true");
            }

            owner.fragment.setProgressVisible(false);
            // The session is updated before the tracking call and the thank-you page, so both see
            // the new user.
            owner.fragment.session.updateSessionDetails(owner.fragment, userModelProfile, context);
            owner.fragment.profileListener.onTracking(owner.fragment.userController.getSignUpType(owner.fragment.signUpType), userModelProfile.getToken());
            owner.fragment.profileListener.showThankYouPage();
        }
    }

    @Override
    public void onError(String message)
    {
        owner.fragment.setProgressVisible(false);

        Toast.makeText(owner.fragment.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
