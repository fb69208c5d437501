/*
 * Runnable posted by MainActivity to open a widget news item in ContentActivity, building the
 * content URL from the item's base URL and id.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;

public final class MainOpenContentRunnable implements Runnable {

    public final int action;

    public final MainActivity activity;

    public final WidgetItemNews item;

    public MainOpenContentRunnable(MainActivity activity, WidgetItemNews item, int action) {
        this.action = action;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // Every action value, 0 or any other, takes the same path and opens the same URL with the
        // same two zero arguments.
        switch (action) {
            case 0:
                ContentActivity.openUrl(ContentCtrl.getContentUrl(item.getBaseUrl(), item.getId()), 0, 0, activity);
                break;
            default:
                ContentActivity.openUrl(ContentCtrl.getContentUrl(item.getBaseUrl(), item.getId()), 0, 0, activity);
                break;
        }
    }
}
