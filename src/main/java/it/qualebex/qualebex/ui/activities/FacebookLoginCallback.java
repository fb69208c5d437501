/*
 * Passes the result of a Facebook login into the main activity. A successful login hands the
 * access token string to the user controller's Facebook sign-in, whose parsed reply goes to
 * FacebookLoginResponseHandler. An SDK error is shown as a long toast, and a cancel does nothing.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class FacebookLoginCallback implements FacebookCallback {

    public final MainActivity activity;

    public FacebookLoginCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException exception) {
        Toast.makeText(activity.getContext(), exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object loginResult) {
        this.activity.userController.signInWithFacebook(((LoginResult) loginResult).getAccessToken().getToken(), new FacebookLoginResponseHandler(this));
    }
}
