/*
 * Handles the result of loading an avatar on the public profile screen when a user model is at
 * hand, switching between the image and a text placeholder. On error the placeholder text comes
 * from the user's display name and the avatar view is hidden. On success the text view is hidden,
 * the avatar is shown and a click listener built with code 18 and the comment author is attached.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public final class AuthorAvatarLoadListener implements ImageLoader.ImageLoadListener {
    public final PublicProfileActivity activity;
    public final AppCompatImageView avatarView;
    public final CommentAuthor author;
    public final QualeBexTextView nameView;
    public final UserModel userModel;

    public AuthorAvatarLoadListener(PublicProfileActivity publicProfileActivity, QualeBexTextView name, AppCompatImageView avatar, CommentAuthor commentAuthor, UserModel user) {
        this.activity = publicProfileActivity;
        this.nameView = name;
        this.avatarView = avatar;
        this.author = commentAuthor;
        this.userModel = user;
    }

    @Override
    public void onError() {
        // Only userModel is read on this path; the author field is used just by the success path.
        this.nameView.setText(UserUtils.getAuthorPlaceholder(this.userModel.getDisplayName()));
        this.avatarView.setVisibility(View.GONE);
        this.nameView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        this.nameView.setVisibility(View.GONE);
        this.avatarView.setVisibility(View.VISIBLE);
        this.avatarView.setOnClickListener(new com.google.android.material.snackbar.OpenMediaClickListener(18, this, this.author));
    }
}
