/*
 * Smooth scroller that always stops with the target item's top edge aligned to the top of the
 * list, whichever direction it scrolls from.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TopSnapScroller extends LinearSmoothScroller {
    public TopSnapScroller(Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public final int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
