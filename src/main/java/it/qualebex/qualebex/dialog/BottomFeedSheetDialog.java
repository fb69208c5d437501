package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;

import java.util.ArrayList;

/**
 * The menu sheet of a feed object (the ⋮ of a public profile), drawn inside a container of the
 * screen's layout: a dimmed overlay (R.id.bottom_feed_sheet_overlay) and the list of rows
 * (R.id.bottom_feed_sheet_items). A tap on a row closes the sheet and runs the row's action through
 * FeedDialogViewCtrl; a tap on the overlay just closes it.
 */
public class BottomFeedSheetDialog {

    public final View container;
    public final ViewGroup itemsView;
    public ArrayList items = new ArrayList();

    public BottomFeedSheetDialog(View container) {
        this.container = container;
        this.itemsView = container.findViewById(R.id.bottom_feed_sheet_items);

        container.findViewById(R.id.bottom_feed_sheet_overlay).setOnClickListener(v -> hide());
    }

    /**
     * Replaces the rows with those of the list (Feed items).
     */
    public void setData(ArrayList data) {
        items = data != null ? data : new ArrayList();

        itemsView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (Object o : items) {
            Feed item = (Feed) o;
            View row = inflater.inflate(R.layout.item_bottom_feed_sheet, itemsView, false);
            TextView title = row.findViewById(R.id.bottom_feed_sheet_item_title);
            title.setText(item.getTitle());
            row.setOnClickListener(v -> onItemClick(item));
            itemsView.addView(row);
        }
    }

    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the sheet when closed, closes it when open.
     */
    public void showHide() {
        if (isShowing())
            hide();
        else
            container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    /**
     * False when the press was used to close the open sheet, true when the screen may handle it.
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            hide();
            return false;
        }
        return true;
    }

    private void onItemClick(Feed item) {
        hide();

        Activity activity = activityOf(container.getContext());
        if (activity != null)
            new FeedDialogViewCtrl(activity).onItemClick(item);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
