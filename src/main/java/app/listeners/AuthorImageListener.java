/*
 * Swaps the settings avatar and a text placeholder depending on how an image load ends: on failure
 * it shows placeholder text built by UserUtils from the session user's display name and hides the
 * image, and on success it does the reverse, so after either callback exactly one of the two views
 * is visible.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class AuthorImageListener implements ImageLoader.ImageLoadListener
{
	public final SettingsFragment fragment;

	public AuthorImageListener(SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onError()
	{
		// A null display name becomes an empty string, so the placeholder helper is never given
		// null.
		String name = fragment.session.getUser().getDisplayName() != null ? fragment.session.getUser().getDisplayName() : "";
		String authorPlaceholder = UserUtils.getAuthorPlaceholder(name);
		fragment.placeholderNameText.setText(authorPlaceholder);
		fragment.placeholderNameText.setVisibility(View.VISIBLE);
		fragment.avatarImage.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess()
	{
		fragment.avatarImage.setVisibility(View.VISIBLE);
		fragment.placeholderNameText.setVisibility(View.GONE);
	}
}
