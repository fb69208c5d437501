/*
 * Handles a Google sign-in reply with one retry. A user reply runs the same steps as the first
 * sign-in: analytics, session update, sign-in tracking, hiding the loading views and onComplete.
 * If the server reports USER_NOT_REGISTERED or USER_ALREADY_REGISTERED_BY_OAUTH and the Google
 * account has an id token, it signs in again with that token and hands the reply to
 * GoogleTokenRetryCallback. Every other error hides the views and toasts the server message, or
 * the generic server_error string when the message is null.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class GoogleSignInRetryCallback implements CoreController.ParsedResponse {

  public final SignActivity activity;
  public final GoogleSignInAccount account;

  public GoogleSignInRetryCallback(final SignActivity activity, final GoogleSignInAccount account) {
    this.activity = activity;
    this.account = account;
  }

  @Override
  public void onSuccess(final Object response) {

    final UserModel user = (UserModel) response;
    // A null reply does nothing, and the loading views stay shown.
    if (user != null) {

      final QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(activity.getApplicationContext());
      analytics.trackUserLoggedInWithFacebook(user);
      analytics.trackSubscribedProperties("loggedUser", "true");
      activity.sessionController.updateSessionDetails(activity, user, activity.getContext());

      final String signUpType =
          activity.userController.getSignUpType(SignActivity.SignUpType.GOOGLE);

      final String token = user.getToken();
      activity.onSignInTracking(signUpType, token);
      activity.loadingView.setVisibility(View.GONE);
      activity.progressContainer.setVisibility(View.GONE);
      activity.onComplete();
    }
  }

  @Override
  public void onError(final String value) {

    if (value != null) {
      if (value.equals("USER_NOT_REGISTERED") || value.equals("USER_ALREADY_REGISTERED_BY_OAUTH")) {
        // rieffettuo la signIn con l'id token dell'account Google
        final GoogleSignInAccount account = this.account;
        if (account.getIdToken() != null) {
          activity.userController.signInWithGoogle(account
              .getIdToken(), new GoogleTokenRetryCallback(this));
          // Returning here keeps the loading views visible while the retry runs;
          // GoogleTokenRetryCallback hides them when it answers.
          return;
        }
      }
      // Any other error, or no id token to retry with, hides the loading views and shows it.
      activity.loadingView.setVisibility(View.GONE);
      activity.progressContainer.setVisibility(View.GONE);
      Toast.makeText(activity.getContext(), value, Toast.LENGTH_LONG).show();
    } else {
      activity.loadingView.setVisibility(View.GONE);
      activity.progressContainer.setVisibility(View.GONE);
      Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
    }
  }
}
