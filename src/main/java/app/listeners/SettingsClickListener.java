/*
 * Routes a click on a settings entry to its action, chosen by the action code given at
 * construction. Most codes open another screen from the fragment's context or activity, some after
 * an analytics screen or event call. Code 0 instead starts a guest token request, and its
 * SettingsResponse callback finishes the flow. Codes 11 and 12 build zone-specific lists from the
 * session user, and any code not matched opens the cookies and privacy screen.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.settings.CitiesActivity;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;

public final class SettingsClickListener implements View.OnClickListener
{
	public final SettingsFragment fragment;
	public final int action;

	public SettingsClickListener(SettingsFragment fragment, int action)
	{
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		switch(action)
		{
			case 0:
				// The progress overlay stays up until SettingsResponse hides it, on either outcome
				// of the guest token request.
				fragment.progressContainer.setVisibility(View.VISIBLE);
				fragment.guestSessionCtrl.fetchGuestToken(new SettingsResponse(fragment));
			break;

			case 1:
				if(fragment.getActivity() != null)
					SupportActivity.start(fragment.getActivity());
			break;

			case 2:
				// Where a null check appears, a detached fragment has no context, and nothing is
				// started.
				if(fragment.getContext() != null)
				{
					((MainAppLauncher)fragment.getContext().getApplicationContext()).getAnalytics().trackScreen("Content Manager");
					EditFollowActivity.start(fragment.getContext());
					// The feed is flagged as entered from settings through a static setter on
					// FeedFragment, right after the edit screen is started.
					FeedFragment.setIsFromSettings(true);
				}
			break;

			case 3:
				if(fragment.getContext() != null)
				{
					EditUserFollowActivity.start(fragment.getContext());
				}
			break;

			case 4:
				if(fragment.getContext() != null)
				{
					((MainAppLauncher)fragment.getContext().getApplicationContext()).getAnalytics().trackScreen("Content Manager");
					ProfileActivity.editProfile(fragment.getContext());
				}
			break;

			case 5:
				ChangePasswordActivity.start(fragment.getContext());
			break;

			case 6:
				if(fragment.getActivity() != null)
					NotificationSettingsActivity.start(fragment.getActivity());
			break;

			case 7:
				if(fragment.getContext() != null)
					CitiesActivity.start(fragment.getContext());
			break;

			case 8:
				// Codes 8, 9 and 10 all open the public profile of the session user by id.
				PublicProfileActivity.startActivity(fragment.getContext(), fragment.session.getUser().getId());
			break;

			case 9:
				PublicProfileActivity.startActivity(fragment.getContext(), fragment.session.getUser().getId());
			break;

			case 10:
				PublicProfileActivity.startActivity(fragment.getContext(), fragment.session.getUser().getId());
			break;

			case 11:
				// The title keeps the generic text unless session, user and zone are all present,
				// in which case it names the user's zone.
				String usersTitle = "Utenti dalla tua zona";

				if(fragment.session != null && fragment.session.getUser() != null &&
						fragment.session.getUser().getZone() != null)
					usersTitle = "Utenti da " + fragment.session.getUser().getZone();

				if(fragment.getContext() != null)
				{
					((MainAppLauncher)(fragment.getContext().getApplicationContext())).getAnalytics().trackScreen("Channel neighborhood");

					UsersListActivity.start(fragment.getContext(), usersTitle);
				}

			break;

			case 12:
				String title = "Notizie dalla tua zona";
				// The channel is built on the mobile API base and given a content URL that lists
				// items by zone. Its name and title get the same zone-specific text, or the
				// generic text when no zone is known.
				Channel neighborhoodChannel = new Channel("https://www.portal.example/~shared/do/api/mobile-app/",
						Channel.ChannelTypes.NORMAL_CHANNEL, fragment.getContext());
				neighborhoodChannel.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);

				ApiURL apiURL = new ApiURL("https://www.portal.example/~shared/do/api/mobile-app//item/list/by_zone/");
				neighborhoodChannel.setContentUrl(apiURL);

				if(fragment.session != null && fragment.session.getUser() != null &&
						fragment.session.getUser().getZone() != null)
				{
					title = "Notizie da " + fragment.session.getUser().getZone();
					neighborhoodChannel.setName("Notizie da " + fragment.session.getUser().getZone());
				}
				else
					neighborhoodChannel.setName(title);

				neighborhoodChannel.setTitle(title);

				if(fragment.getContext() != null)
				{
					((MainAppLauncher)(fragment.getContext().getApplicationContext())).getAnalytics().trackScreen("Channel neighborhood");
					ChannelActivity.start(neighborhoodChannel, fragment.getContext());
				}

			break;

			case 13:
				// Sign-in is offered only when the fragment sits in MainActivity, and the
				// analytics event is tracked before the sign screen opens.
				if(fragment.getActivity() instanceof MainActivity)
				{
					((MainAppLauncher)(fragment.getActivity().getApplicationContext()))
						.getAnalytics().trackEvent(1, 4, "");

					SignActivity.openSign(fragment.getContext(), false, true);
				}
			break;

			case 14:
				BookmarksActivity.start(fragment.getContext());
			break;

			case 15:
				if(fragment.getContext() != null)
					PreferenceActivity.start(fragment.getContext());
			break;

			case 16:
				if(fragment.getContext() != null)
					ContactUsActivity.start(fragment.getContext());
			break;

			// Any code not matched above, including negative ones, opens the cookies and privacy
			// screen.
			default:
				CookiesPrivacyActivity.start(fragment.getContext());
			break;
		}
	}
}
