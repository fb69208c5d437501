/*
 * Decides, on a long press of a media row, whether to put the media adapter into editing mode. The
 * choice depends on comparing the holder's adapter position with the size of the adapter's media
 * list.
 */
package app.feed.holders;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;

public final class MediaLongClickListener implements View.OnLongClickListener {
    public final NewContentMediaAdapter adapter;
    public final NewContentMediaHolder holder;

    public MediaLongClickListener(NewContentMediaAdapter adapter, NewContentMediaHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Worked case with three media items: a holder at position 3 returns true and changes
        // nothing. A holder at position 1 turns editing on and returns false, leaving the long
        // click unconsumed. RecyclerView.NO_POSITION also takes the editing path.
        int absoluteAdapterPosition = this.holder.getAbsoluteAdapterPosition();
        int size = adapter.mediaList.getSize();
        // Only the entry at index == size consumes the long click; any other switches to editing mode
        boolean handled = true;
        if (absoluteAdapterPosition != size) {
            adapter.setEditing(true);
            handled = false;
        }
        return handled;
    }
}
