/*
 * One click listener class serves three comment-area actions, chosen by the type given at
 * construction. Type 0 submits the comment field, type 1 calls isSign on a hosting
 * ContentActivity, and any other value starts a reply with no target comment. Submitting either
 * sends a new comment or, when the fragment is in edit mode, updates the selected comment. An
 * analytics event is then recorded.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class CommentClickListener implements View.OnClickListener {
  public final int type;
  public final ScrollContentAndCommentsFragment fragment;

  public CommentClickListener(ScrollContentAndCommentsFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override public final void onClick(View v) {
    switch (type) {
      case 0:
        // focusPending is set by the comment menu's edit action together with selectedComment and
        // selectedPosition; while it is false, the text is sent as a new comment.
        if (!fragment.focusPending) {
          fragment.sendComment(fragment.commentEditText.getText().toString());
        } else {
          Comment comment = fragment.selectedComment;
          String text = fragment.commentEditText.getText().toString();
          int position = fragment.selectedPosition;
          ContentActivity contentActivity = fragment.contentActivity;
          // If the host is not a ContentActivity, no progress is shown and the update request is
          // skipped entirely.
          if (contentActivity != null) {
            contentActivity.showProgress(true);
            // CommentUpdateResponse is given the comment, the new text and the list position so it
            // can apply the result.
            fragment.commentsCtrl.update(comment.getId(), fragment.commentsOptions, comment, text,
                new CommentUpdateResponse(fragment, comment, text, position));
          }
        }

        // Analytics run right after the send or update call is issued, without waiting for it to
        // complete.
        if (fragment.getContext() != null) {
          if (fragment.isFeedContent) {
            QualeBexWebAnalytics analytics =
                ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics();
            ContentDetails.Model model = fragment.contentModel;

            String event;
            // For feed content the event name depends on the community model; for example, a
            // COMMUNITY_EVENT comment logs events_total_comments, and models not listed fall back
            // to total_comments.
            switch (model) {
              case COMMUNITY_DISCUSSION:
                event = "discussions_total_comments";
                break;
              case COMMUNITY_REPORTS:
                event = "reports_total_comments";
                break;
              case COMMUNITY_PRODUCT:
                event = "ads_and_deals_total_comments";
                break;
              case COMMUNITY_EVENT:
                event = "events_total_comments";
                break;
              default:
                event = "total_comments";
                break;
            }

            analytics.trackEvent(5, 15, event);
          } else {
            ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics().trackEvent(2, 11, fragment.isFromFeed ? "from_feed" : "from_general");
          }
        }
        break;
      case 1:
        if (fragment.getActivity() instanceof ContentActivity) {
          ((ContentActivity) fragment.getActivity()).isSign();
        }
        break;
      default:
        fragment.onReplyClick(null);
        break;
    }
  }
}
