/*
 * Receives the Facebook login outcome for SignActivity. A successful login passes the access token
 * string to the activity's user controller for backend sign-in, with a SignFacebookResponseHandler
 * to receive the reply. A cancel hides the loading and progress views, and an error does the same
 * and also shows the exception's localized message in a long toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class SignFacebookCallback implements FacebookCallback<LoginResult> {

    public final SignActivity activity;

    public SignFacebookCallback(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The loading views stay visible here. SignFacebookResponseHandler hides them once the
        // backend replies.
        activity.userController.signInWithFacebook(loginResult.getAccessToken().getToken(), new SignFacebookResponseHandler(this));
    }

    @Override
    public void onCancel() {
        // Cancelling is silent: the views are hidden and no message is shown.
        activity.loadingView.setVisibility(View.GONE);
        activity.progressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onError(FacebookException error) {
        activity.loadingView.setVisibility(View.GONE);
        activity.progressContainer.setVisibility(View.GONE);
        Toast.makeText(activity.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
