/*
 * Completes a Google sign-in once the server answers. A user reply records analytics, stores the
 * session, reports the sign-in with the user's token, hides both loading views and lets
 * SignActivity finish through onComplete. An error hides those views, then either sends an
 * unregistered user to ProfileActivity with the Google account's email or shows the server message
 * as a toast. The account is kept only to supply that email.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class GoogleSignInResultCallback implements CoreController.ParsedResponse {

  public final SignActivity activity;
  public final GoogleSignInAccount account;

  public GoogleSignInResultCallback(final SignActivity activity, final GoogleSignInAccount account) {
    this.activity = activity;
    this.account = account;
  }

  @Override
  public void onSuccess(final Object response) {

    final UserModel user = (UserModel) response;
    // A null reply does nothing, so the loading views stay visible.
    if (user != null) {

      final QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(activity.getApplicationContext());
      analytics.trackUserLoggedInWithFacebook(user);
      analytics.trackSubscribedProperties("loggedUser", "true");
      // The session is updated before tracking and onComplete are called.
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

    activity.loadingView.setVisibility(View.GONE);
    activity.progressContainer.setVisibility(View.GONE);

    // The null check comes first, so a null message goes to the toast branch instead of throwing.
    if (value != null && value.equals("USER_NOT_REGISTERED")) {
      final String email = account.getEmail();
      ProfileActivity.openProfile(activity.getContext(), email, "", "",
          SignActivity.SignUpType.GOOGLE, activity.profileRequest);
    } else {
      Toast.makeText(activity.getApplicationContext(), value, Toast.LENGTH_LONG).show();
    }
  }
}
