/*
 * Pads a NavigationRailView for the system bars each time window insets are applied. It adds the
 * top and bottom system-bar insets to the starting padding when the rail's flags for those edges
 * allow it. It also adds the system-window inset on the start side, applies the padding and
 * returns the insets.
 */
package app.ui.navrail;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.navigationrail.NavigationRailView;

public final class NavigationRailInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {

    public final NavigationRailView navigationRail;

    public NavigationRailInsetsListener(NavigationRailView navigationRail) {
        this.navigationRail = navigationRail;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        final NavigationRailView navigationRail = this.navigationRail;
        // An unset flag falls back to the rail's fitsSystemWindows setting.
        Boolean drawTop = navigationRail.paddingTopSystemWindowInsets;
        final boolean t = drawTop != null ? drawTop : ViewCompat.getFitsSystemWindows(navigationRail);
        if (t) {
            initialPadding.top += insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        }
        Boolean drawBottom = navigationRail.paddingBottomSystemWindowInsets;
        final boolean b = drawBottom != null ? drawBottom : ViewCompat.getFitsSystemWindows(navigationRail);
        if (b) {
            initialPadding.bottom += insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        }
        // The start edge is the right inset in RTL layouts and the left one otherwise.
        int i = ViewCompat.getLayoutDirection(view) == 1 ? 1 : 0;
        // For example, an RTL rail with left 0 and right 48 adds 48 to its start padding.
        final int left = insets.getSystemWindowInsetLeft();
        final int right = insets.getSystemWindowInsetRight();
        initialPadding.start += i != 0 ? right : left;
        // The insets go back unchanged, so views further down still receive them.
        initialPadding.applyToView(view);
        return insets;
    }
}
