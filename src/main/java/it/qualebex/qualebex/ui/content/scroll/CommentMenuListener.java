/*
 * Handles a choice in a comment's context menu by comparing the chosen label with localized
 * strings, ignoring case. Copy puts the comment text on the clipboard. Edit puts the fragment into
 * edit mode for this comment and fills the input field. Report hands the comment to the fragment.
 * The block label asks the comments controller to block the comment's author.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import app.responses.ModeResponseListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class CommentMenuListener implements DialogInterface.OnClickListener {
  public final ScrollContentAndCommentsFragment fragment;
  public final ArrayAdapter adapter;
  public final Comment comment;
  public final int position;

  public CommentMenuListener(ScrollContentAndCommentsFragment fragment, ArrayAdapter arrayAdapter,
      Comment comment, int position) {
    this.fragment = fragment;
    this.adapter = arrayAdapter;
    this.comment = comment;
    this.position = position;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    // Actions are matched by displayed text, so a menu label must equal one of these string
    // resources for its action to fire; a label that matches none does nothing.
    if (((String) adapter.getItem(which)).equalsIgnoreCase(
        fragment.getString(R.string.comment_copy))) {
      ClipboardManager clipboard =
          (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("Copied Text", comment.getContent());
      clipboard.setPrimaryClip(clip);
    } else if (((String) adapter.getItem(which)).equalsIgnoreCase(
        fragment.getString(R.string.comment_edit))) {
      // CommentClickListener reads these three fields to turn the next submit into an update of
      // this comment at this position.
      fragment.focusPending = true;
      fragment.selectedComment = comment;
      fragment.selectedPosition = position;
      if (fragment.getView() != null) {
        // The text is appended after a 700 ms delay; if the fragment has no view at this point,
        // nothing is appended.
        fragment.getView().postDelayed(new AppendCommentRunnable(fragment, comment, 1), 700L);
      }
    } else if (((String) adapter.getItem(which)).equalsIgnoreCase(
        fragment.getString(R.string.report))) {
      fragment.onReportClick(comment);
    } else if (((String) adapter.getItem(which)).equalsIgnoreCase(
        fragment.getString(R.string.tag_not_ignore)) && (!(fragment.getActivity()
        instanceof ContentActivity) || ((ContentActivity) fragment.getActivity()).isSign())) {
      // No request is made when the comment has no author or the author has no id.
      if (comment.getAuthor() != null) {
        String authorId = comment.getAuthor().getId();
        if (authorId != null) {
          fragment.commentsCtrl.blockCommentAuthor(authorId,
              new ModeResponseListener(3, fragment, authorId));
        }
      }
    }
  }
}
