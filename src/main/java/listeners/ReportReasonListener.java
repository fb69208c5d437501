/*
 * Handles the pick of a reason in a report dialog. The type chooses what is reported. Only type 1
 * acts: it reports the stored comment through the fragment's comments controller and hands the
 * answer to a MessageResponse. Any other type does nothing. The reason is read back from the
 * adapter that fills the dialog, so it must be the adapter the dialog shows.
 */
package listeners;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.scroll.MessageResponse;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

/**
 * A reason picked in the report dialog. Type 1: the comment report of
 * ScrollContentAndCommentsFragment; the server's answer is shown as a toast.
 */
public final class ReportReasonListener implements DialogInterface.OnClickListener {

    public final Object owner;
    public final ArrayAdapter<String> adapter;
    public final Comment comment;
    public final int type;

    public ReportReasonListener(Object owner, ArrayAdapter<String> adapter, Comment comment, int type) {
        this.owner = owner;
        this.adapter = adapter;
        this.comment = comment;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 1: {
                ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) owner;
                // which is the position of the tapped row, so the reason is that row's text in the
                // adapter.
                String reason = adapter.getItem(which);
                fragment.commentsCtrl.report(fragment.commentsOptions, reason, comment, "comment", new MessageResponse(fragment));
                break;
            }
            default:
                break;
        }
    }
}
