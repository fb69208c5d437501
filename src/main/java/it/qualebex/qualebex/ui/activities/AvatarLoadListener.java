/*
 * Switches a user row between the loaded avatar image and a text placeholder, depending on whether
 * the image loader reports success or failure. It writes directly into the row's UserViewHolder
 * views.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class AvatarLoadListener implements ImageLoader.ImageLoadListener {

    public final UserViewHolder holder;

    public final User user;

    public AvatarLoadListener(UserViewHolder holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public final void onSuccess() {
        holder.placeholderName.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError() {
        // On failure the placeholder text is derived from the user's name, and the placeholder
        // replaces the avatar.
        String placeholderText = UserUtils.getAuthorPlaceholder(user.getName());
        holder.placeholderName.setText(placeholderText);
        holder.placeholderName.setVisibility(View.VISIBLE);
        holder.avatar.setVisibility(View.GONE);
    }
}
