/*
 * Reacts to the outcome of loading an author's avatar on the public profile screen by showing
 * either the image or a text placeholder in its place. On failure the name view gets a placeholder
 * built from the comment author's title and the avatar is hidden. On success the name view is
 * hidden, the avatar is shown and it gets a click listener built with code 19 and the author.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public final class AuthorAvatarFallbackListener implements ImageLoader.ImageLoadListener {
     public final PublicProfileActivity activity;
     public final AppCompatImageView avatarView;
     public final CommentAuthor author;
     public final QualeBexTextView nameView;

    public AuthorAvatarFallbackListener(PublicProfileActivity publicProfileActivity, QualeBexTextView name, AppCompatImageView avatar, CommentAuthor commentAuthor) {
        this.activity = publicProfileActivity;
        this.nameView = name;
        this.avatarView = avatar;
        this.author = commentAuthor;
    }

    @Override
    public void onError() {
        // The placeholder comes from the comment author's title, whereas AuthorAvatarLoadListener
        // builds it from the user's display name.
        this.nameView.setText(UserUtils.getAuthorPlaceholder(this.author.getTitle()));
        this.avatarView.setVisibility(View.GONE);
        this.nameView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        this.nameView.setVisibility(View.GONE);
        this.avatarView.setVisibility(View.VISIBLE);
        // The click listener is attached only on success; the error path leaves whatever listener
        // the avatar already had.
        this.avatarView.setOnClickListener(new com.google.android.material.snackbar.OpenMediaClickListener(19, this, this.author));
    }
}
