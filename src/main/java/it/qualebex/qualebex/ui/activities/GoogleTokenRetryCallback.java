/*
 * Finishes the retried Google sign-in, reaching the activity and the Google account through the
 * GoogleSignInRetryCallback holder. A user reply records analytics, saves the session, hides the
 * loading views and finishes SignActivity directly, skipping the tracking and onComplete steps of
 * the first attempt. USER_NOT_REGISTERED opens ProfileActivity with the account email; any other
 * error is toasted.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class GoogleTokenRetryCallback implements CoreController.ParsedResponse {

  public final GoogleSignInRetryCallback holder;

  public GoogleTokenRetryCallback(final GoogleSignInRetryCallback holder) {
    this.holder = holder;
  }

  @Override
  public void onSuccess(final Object response) {

    final UserModel user = (UserModel) response;
    // A null user leaves the loading views shown and the activity open.
    if (user != null) {

      QualeBexAnalytics.getInstance(holder.activity.getApplicationContext()).trackUserLoggedInWithFacebook(user);

      final SignActivity activity = holder.activity;
      activity.sessionController.updateSessionDetails(activity, user, activity.getContext());

      // se il login va a buon fine, chiudo l'activity
      holder.activity.loadingView.setVisibility(View.GONE);
      holder.activity.progressContainer.setVisibility(View.GONE);
      holder.activity.finish();
    }
  }

  @Override
  public void onError(final String value) {

    // The views are hidden before branching, so both error paths unblock the screen.
    holder.activity.loadingView.setVisibility(View.GONE);
    holder.activity.progressContainer.setVisibility(View.GONE);

    if (value != null && value.equals("USER_NOT_REGISTERED")) {
      final String email = holder.account.getEmail();
      // This passes the same profileRequest as the first sign-in path.
      ProfileActivity.openProfile(holder.activity.getContext(), email, "", "",
          SignActivity.SignUpType.GOOGLE, holder.activity.profileRequest);
    } else {
      Toast.makeText(holder.activity.getApplicationContext(), value, Toast.LENGTH_LONG).show();
    }
  }
}
