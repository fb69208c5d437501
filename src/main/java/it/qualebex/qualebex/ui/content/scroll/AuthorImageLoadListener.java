/*
 * Reacts to the result of loading an author's avatar by switching which of four author views is
 * shown. On success only the avatar stays visible. On failure the avatar is hidden but keeps its
 * space, and the badge view appears with a placeholder text built from the user's display name.
 * The icon view is hidden after either result.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public final class AuthorImageLoadListener implements ImageLoader.ImageLoadListener {
  public final AppCompatImageView avatarView;
  public final AppCompatImageView badgeView;
  public final ImageView iconView;
  public final QualeBexTextView nameView;
  public final UserModel user;

  public AuthorImageLoadListener(
      AppCompatImageView avatarView,
      AppCompatImageView badgeView,
      ImageView iconView,
      QualeBexTextView nameView,
      UserModel user) {
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.iconView = iconView;
    this.nameView = nameView;
    this.user = user;
  }

  @Override public final void onError() {
    String placeholder = UserUtils.getAuthorPlaceholder(this.user.getDisplayName());
    this.nameView.setText(placeholder);
    // INVISIBLE rather than GONE keeps the avatar's layout space, so the surrounding views do not
    // shift.
    this.avatarView.setVisibility(View.INVISIBLE);
    this.badgeView.setVisibility(View.VISIBLE);
    this.iconView.setVisibility(View.GONE);
    this.nameView.setVisibility(View.VISIBLE);
  }

  @Override public final void onSuccess() {
    this.avatarView.setVisibility(View.VISIBLE);
    this.badgeView.setVisibility(View.GONE);
    this.iconView.setVisibility(View.GONE);
    this.nameView.setVisibility(View.GONE);
  }
}
