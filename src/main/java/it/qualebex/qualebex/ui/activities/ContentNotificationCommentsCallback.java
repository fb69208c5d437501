/*
 * Once the comments options for a notified content arrive, builds a CommentsFragment from them,
 * the number 100 and the comment id that the launching intent carried under KEY_COMMENT_ID. It
 * then adds the fragment to the comments container, while a failed load only shows a short toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.network.CoreController;

public final class ContentNotificationCommentsCallback implements CoreController.ParsedResponse<CommentsOptions> {

    public final ContentNotificationActivity activity;

    public ContentNotificationCommentsCallback(ContentNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommentsOptions options) {
        // getStringExtra returns null when the intent has no KEY_COMMENT_ID, and that null is
        // passed on as it is.
        CommentsFragment commentsFragment = CommentsFragment.getInstance(options, 100, activity.intent.getStringExtra("KEY_COMMENT_ID"));
        // This uses add, not replace, so each success puts one more fragment into the container.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.comments_fragment_container, commentsFragment).commit();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }

}
