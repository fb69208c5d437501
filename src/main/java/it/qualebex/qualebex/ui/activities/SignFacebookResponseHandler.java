/*
 * Handles the backend reply to the Facebook sign-in, reaching SignActivity through the
 * SignFacebookCallback that created it. For a non-null user it tracks the login in analytics,
 * updates the session, reports sign-in tracking with the Facebook sign-up type and the user's
 * token, hides the loading views and calls onComplete. A USER_NOT_REGISTERED error opens the
 * profile screen instead, and any other error hides the views and shows the message.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class SignFacebookResponseHandler implements CoreController.ParsedResponse<UserModel> {

    public final SignFacebookCallback facebookCallback;

    public SignFacebookResponseHandler(SignFacebookCallback facebookCallback) {
        this.facebookCallback = facebookCallback;
    }

    @Override
    public void onSuccess(UserModel userModel) {
        // A null user leaves the loading and progress views visible, since nothing in this branch
        // runs.
        if (userModel != null) {
            QualeBexAnalytics analiticsManager = QualeBexAnalytics.getInstance(facebookCallback.activity.getApplicationContext());
            analiticsManager.trackUserLoggedInWithFacebook(userModel);
            // Both the property name and its value are strings, so "true" is sent as text.
            analiticsManager.trackSubscribedProperties("loggedUser", "true");
            // The session is updated before onSignInTracking and onComplete, so both run with the
            // new session already in place.
            facebookCallback.activity.sessionController.updateSessionDetails(facebookCallback.activity, userModel, facebookCallback.activity.getContext());
            facebookCallback.activity.onSignInTracking(facebookCallback.activity.userController.getSignUpType(SignActivity.SignUpType.FACEBOOK), userModel.getToken());
            facebookCallback.activity.loadingView.setVisibility(View.GONE);
            facebookCallback.activity.progressContainer.setVisibility(View.GONE);
            facebookCallback.activity.onComplete();
        }
    }

    @Override
    public void onError(String error) {
        // The null check comes first because calling equals on a null error would throw; a null
        // error goes to the general branch below.
        if (error != null && error.equals("USER_NOT_REGISTERED")) {
            // The early return keeps the loading views visible while ProfileActivity opens with
            // empty strings, the FACEBOOK type and the activity's profileRequest.
            ProfileActivity.openProfile(facebookCallback.activity.getContext(), "",
                    "", "", SignActivity.SignUpType.FACEBOOK, facebookCallback.activity.profileRequest);
            return;
        }

        facebookCallback.activity.loadingView.setVisibility(View.GONE);
        facebookCallback.activity.progressContainer.setVisibility(View.GONE);
        Toast.makeText(facebookCallback.activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

}
