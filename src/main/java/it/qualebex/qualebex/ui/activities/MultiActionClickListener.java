/*
 * One click listener is shared by several screens. The action code picks a branch, and each branch
 * casts first, second and third to the types it needs, so the three objects must match the action
 * or onClick throws ClassCastException. Action 0 dismisses a dialog on SplashActivity and opens
 * the URI held in the third object; 1 and 2 forward an event item's target to its holder; 3
 * bounces a filter badge and posts a delayed runnable; 4 starts an email sign-in; any other code
 * opens a video or an article.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import handlers.IndexedRunnable;
import app.listeners.SignInResponseCallback;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterBadgeHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.blocks.SingleVideoFragment;
import it.qualebex.qualebex.ui.utils.AnimUtils;

// action sceglie quale click gestire e come interpretare i tre oggetti
public final class MultiActionClickListener implements View.OnClickListener {

  /**
   * Selects the branch in onClick: values 0 to 4 have their own cases, and every other value takes
   * the video branch.
   */
  public final int action;
  /**
   * Untyped arguments whose real types depend on action; each case lists its casts in the order
   * first, second, third.
   */
  public final Object first;
  public final Object second;
  public final Object third;

  public MultiActionClickListener(final int action, final Object first, final Object second,
                           final Object third) {
    this.action = action;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public void onClick(final View v) {
    switch (action) {
      case 0: {
        final SplashActivity activity = (SplashActivity) first;
        final AlertDialog alertDialog = (AlertDialog) second;
        final String dialogError = (String) third;
        // The dialog is dismissed before the launch, so it closes even when the launch fails.
        alertDialog.dismiss();
        try {
          // The third object is parsed as a URI and opened with ACTION_VIEW; if no app can handle
          // it, startActivity throws ActivityNotFoundException and a short server_error toast is
          // shown instead.
          activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(dialogError)));
        } catch (final android.content.ActivityNotFoundException anfe) {
          Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
        break;
      }
      case 1: {
        // Cases 1 and 2 differ only in the holder types: the item supplies the target and the
        // holder handles the event.
        final EventInfoHolder holder = (EventInfoHolder) first;
        final EventInfoHolder.EventInfoItem item = (EventInfoHolder.EventInfoItem) second;
        final EventInfo eventInfo = (EventInfo) third;
        holder.handleEventInfoClick(eventInfo, item.target);
        break;
      }
      case 2: {
        final FeedEventHolder holder = (FeedEventHolder) first;
        final FeedEventHolder.FeedEventItem item = (FeedEventHolder.FeedEventItem) second;
        final EventInfo eventInfo = (EventInfo) third;
        holder.handleEventInfoClick(eventInfo, item.target);
        break;
      }
      case 3: {
        final FilterBadgeHolder holder = (FilterBadgeHolder) first;
        final FiltersTypeAdapter.OnFilterTypeClickListener listener =
            (FiltersTypeAdapter.OnFilterTypeClickListener) second;
        final Filter filter = (Filter) third;
        AnimUtils.bounce(holder.itemView);
        // The badge bounces first, and the runnable carrying the listener and filter runs on the
        // badge container 290 ms later.
        holder.badgeContainer.postDelayed(new IndexedRunnable(18, listener, filter), 290L);
        break;
      }
      case 4: {
        final SignInWithEmailFragment.SignInWithEmailAdapter adapter =
            (SignInWithEmailFragment.SignInWithEmailAdapter) first;
        final AppCompatEditText emailPlaceHolder = (AppCompatEditText) second;
        final AppCompatEditText passwordPlaceHolder = (AppCompatEditText) third;
        // Both fields must hold non-empty text; if either is null or empty, the click does nothing
        // and shows no message.
        if (emailPlaceHolder.getText() != null && !emailPlaceHolder.getText().toString()
            .isEmpty()) {
          if (passwordPlaceHolder.getText() != null && !passwordPlaceHolder.getText().toString()
              .isEmpty()) {
            final String email = emailPlaceHolder.getText().toString();
            final String password = passwordPlaceHolder.getText().toString();
            final SignInWithEmailFragment fragment = adapter.fragment;
            // Progress is shown and the keyboard hidden before the request; SignInResponseCallback
            // gets the fragment to handle the reply.
            fragment.progressContainer.setVisibility(View.VISIBLE);
            fragment.keyboardUtil.hideKeyboard();
            fragment.userController.signInWithEmailAndPassword(fragment.userController
                .getSignUpType(SignActivity.SignUpType.EMAIL), email, password,
                new SignInResponseCallback(fragment));
          }
        }
        break;
      }
      default: {
        final SingleVideoFragment fragment = (SingleVideoFragment) first;
        final ContentVideo contentVideo = (ContentVideo) second;
        final BlockItemNews blockItem = (BlockItemNews) third;
        // With no video, the block item's article URI is opened in an external browser.
        if (contentVideo == null) {
          RecommendationsLauncher.openInExternalBrowser(v.getContext(), blockItem.getArticleUri());
        } else {
          Intent intent;
          // The VERTICAL_VIDEO model, compared by enum name, opens the vertical player with
          // fixed-height resizing and the whole ContentVideo; any other model opens the standard
          // fullscreen player with only the SD url.
          if (blockItem.getModel().equals(ContentDetails.Model.VERTICAL_VIDEO.name())) {
            intent = new Intent(fragment.getActivity(), VerticalVideoFullScreenActivity.class);
            intent.putExtra(VerticalVideoFullScreenActivity.VIDEO_RESIZE_MODE, AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            intent.putExtra(VerticalVideoFullScreenActivity.CONTENT_VIDEO, contentVideo);
          } else {
            final String finalVideoFullscreenPath = contentVideo.getUrl(ContentVideo.Quality.SD);
            intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
            intent.putExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA, finalVideoFullscreenPath);
          }
          fragment.startActivity(intent);
        }
        break;
      }
    }
  }
}
