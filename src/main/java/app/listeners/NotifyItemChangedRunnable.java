/*
 * A Runnable that tells the discussion fragment's adapter to redraw one row at a fixed position,
 * so the notification can be handed to whatever runs it.
 */
package app.listeners;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

public final class NotifyItemChangedRunnable implements Runnable
{
    private final    NewDiscussionUploadFragment   fragment;
    private final    int              action;
    private final    int              position;


    public NotifyItemChangedRunnable(
      final NewDiscussionUploadFragment fragment,
      final int position,
      final int action
    )
    {
        this.action   = action;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run()
    {
        // Every action value, including 0, ends in the same notifyItemChanged call for position.
        switch ( action )
        {
            case 0:
                fragment.getNewDiscussionAdapter().notifyItemChanged(position);
                break;

            default:
                fragment.getNewDiscussionAdapter().notifyItemChanged(position);
        }
    }
}
