/*
 * Completes a social sign-up. On success it records the registration in analytics, hides progress,
 * stores the returned UserModel in the session, then reports the sign-up type and token to
 * profileListener and shows the thank-you page. On error it hides progress and shows the message.
 */
package app.listeners;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

/**
 * This class handles social sign up callbacks.
 */
public final class SocialSignUpResponse implements CoreController.ParsedResponse
{
	public final SignUpProfileFragment fragment;

	public SocialSignUpResponse(SignUpProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onError(String message)
	{
		fragment.setProgressVisible(false);
		// As in onSuccess, a fragment that was left has no context to show the text in.
		if(fragment.getContext() != null)
			Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(Object response)
	{
		UserModel userModel = (UserModel)response;

		// Analytics and the session update need an attached fragment and are skipped otherwise,
		// whereas the two profileListener calls below run in every case.
		if(fragment.getActivity() != null)
			QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext()).trackUserRegisteredWithFacebook(fragment.getActivity(), userModel);

		fragment.setProgressVisible(false);

		if(fragment.getContext() != null)
		{
			fragment.session.updateSessionDetails(fragment, userModel, fragment.getContext());
		}

		fragment.profileListener.onTracking(fragment.userController.getSignUpType(fragment.signUpType), userModel.getToken());
		fragment.profileListener.showThankYouPage();
	}
}
