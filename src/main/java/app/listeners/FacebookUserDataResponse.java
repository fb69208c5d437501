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
public final class FacebookUserDataResponse implements CoreController.ParsedResponse
{
    public final FacebookUploadObserver owner;
    public final Context context;

    public FacebookUserDataResponse(FacebookUploadObserver facebookUploadObserver, Context context)
    {
        this.owner = facebookUploadObserver;
        this.context = context;
    }

    /**
     * Callback executed if the response is successful
     * @param result - user model
     */
    @Override
    public void onSuccess(Object result)
    {
        UserModel userModelProfile = (UserModel) result;
        // A null result does nothing, and the progress view keeps whatever state it had.
        if (userModelProfile != null)
        {
            // Analytics needs the activity's application context. When the fragment is detached,
            // tracking is skipped but the session update below still runs.
            if (owner.fragment.getActivity() != null)
            {
                QualeBexAnalytics qualeBexAnalytics = QualeBexAnalytics.getInstance(owner.fragment.getActivity().getApplicationContext());
                qualeBexAnalytics.trackUserLoggedInWithUserPass(userModelProfile);
                qualeBexAnalytics.trackSubscribedProperties("loggedUser", "true");
            }

            owner.fragment.setProgressVisible(false);
            // The session is stored before tracking and the thank-you page, and both use this same
            // user model's token.
            owner.fragment.session.updateSessionDetails(owner.fragment, userModelProfile, context);
            owner.fragment.profileListener.onTracking(owner.fragment.userController.getSignUpType(owner.fragment.signUpType), userModelProfile.getToken());
            owner.fragment.profileListener.showThankYouPage();
        }
    }

    /**
     * callback executed if the response has an error
     * @param message - error message
     */
    @Override
    public void onError(String message)
    {
        owner.fragment.setProgressVisible(false);

        // A fragment that was left has no context to show the text in.
        if (owner.fragment.getContext() != null)
            Toast.makeText(owner.fragment.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
