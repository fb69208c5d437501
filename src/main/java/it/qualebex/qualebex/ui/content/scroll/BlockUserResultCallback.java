/*
 * Receives the result of an activity launched to block or unblock a user and passes the outcome to
 * the fragment's comments adapter.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class BlockUserResultCallback
    implements ScrollCallbackMarker, ActivityResultCallback<ActivityResult> {
  public final ScrollContentAndCommentsFragment fragment;

  public BlockUserResultCallback(ScrollContentAndCommentsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onActivityResult(ActivityResult result) {
    // A result that is not RESULT_OK, or that carries no Intent, is ignored and leaves the
    // fragment unchanged.
    if (result.getResultCode() == Activity.RESULT_OK
        && result.getData() != null) {
      Intent data = result.getData();

      // If the extra is missing, the flag defaults to false.
      boolean action = data.getBooleanExtra("BLOCK_USER_REQUEST", false);
      // The author id is stored on the fragment and also passed to the adapter; a missing extra
      // gives null.
      fragment.commentAuthorId = data.getStringExtra("comment-author-id");
      fragment.commentsAdapter.onBlockComment(fragment.commentAuthorId, action);
    }
  }
}
