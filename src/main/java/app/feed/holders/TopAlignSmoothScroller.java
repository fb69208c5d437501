package app.feed.holders;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that ends with the target item at the top edge of the list.
 */
public final class TopAlignSmoothScroller extends LinearSmoothScroller {
    public TopAlignSmoothScroller(Context context) {
        super(context);
    }

    // Snap the target to the start of the list.
    @Override
    public final int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
