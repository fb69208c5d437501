/*
 * Ends the guest token request started from settings: both success and error hide the progress
 * overlay and then show the profile dialog, ignoring the message or response.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.network.CoreController;

public final class SettingsResponse implements CoreController.ParsedResponse
{
	public final SettingsFragment fragment;

	public SettingsResponse(SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onError(String message)
	{
		fragment.progressContainer.setVisibility(View.GONE);
		SettingsFragment.showProfileDialog(fragment);
	}

	@Override
	public void onSuccess(Object response)
	{
		fragment.progressContainer.setVisibility(View.GONE);
		SettingsFragment.showProfileDialog(fragment);
	}
}
