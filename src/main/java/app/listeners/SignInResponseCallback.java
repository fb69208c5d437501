/*
 * Handles the result of the email sign-in request for its fragment. Both paths hide the progress
 * view first. An error either redirects to sign-up, when it matches the user-not-registered
 * marker, or shows a toast. Success records analytics, stores the session and tells the fragment's
 * listener that sign-in finished.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.network.CoreController;

/**
 * Listener classe per ascoltare la risposta all'accesso con email.
 */
public final class SignInResponseCallback implements CoreController.ParsedResponse
{
    private final    SignInWithEmailFragment fragment;

    public SignInResponseCallback(final SignInWithEmailFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String error ) {
        fragment.progressContainer.setVisibility(View.GONE);
        // The match ignores case. A user who is not registered is sent to sign-up instead of
        // seeing the error text.
        if ( error.equalsIgnoreCase(UserController.USER_NOT_REGISTERED))
        {
            fragment.listener.signUp();
        }
        else
        {
            Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onSuccess(Object response ) {
        // The cast is unchecked, so the controller must deliver a UserModel here.
        UserModel     userModel = (UserModel)response;

        // Analytics need an activity. When the fragment is detached, tracking is skipped but the
        // session is still updated.
        if ( fragment.getActivity() != null )
        {
            QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());

            analytics.trackUserLoggedInWithUserPass(userModel);
            analytics.trackSubscribedProperties("loggedUser","true");
        }

        fragment.progressContainer.setVisibility(View.GONE);
        fragment.session.updateSessionDetails(fragment,userModel,fragment.progressContainer.getContext());
        fragment.listener.onSignInTracking(fragment.userController.getSignUpType(SignActivity.SignUpType.EMAIL),userModel.getToken());

        // onComplete is called last, after the session update and the sign-in tracking call.
        fragment.listener.onComplete();
    }
}
