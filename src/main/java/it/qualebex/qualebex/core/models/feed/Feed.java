package it.qualebex.qualebex.core.models.feed;

import android.content.Context;

import it.qualebex.qualebex.R;

import java.util.ArrayList;

/**
 * A row of the feed sheet (BottomFeedSheetDialog): an action on the feed's object, with its label.
 */
public class Feed {

    public enum Action {
        FOLLOW, UNFOLLOW, BLOCK, UNBLOCK
    }

    private final Action action;
    private final String title;

    public Feed(Action action, String title) {
        this.action = action;
        this.title = title;
    }

    public Action getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The rows for a user who is not blocked: follow (or stop following) and block.
     */
    public static ArrayList<Feed> getUserTypeItemList(Context context, boolean following) {
        ArrayList<Feed> items = new ArrayList<>();
        if (following)
            items.add(new Feed(Action.UNFOLLOW, context.getString(R.string.feed_sheet_unfollow_user)));
        else
            items.add(new Feed(Action.FOLLOW, context.getString(R.string.feed_sheet_follow_user)));
        items.add(new Feed(Action.BLOCK, context.getString(R.string.feed_sheet_block_user)));
        return items;
    }

    /**
     * The only row for a blocked user: unblock.
     */
    public static ArrayList<Feed> getBlockUserTypeItemList(Context context) {
        ArrayList<Feed> items = new ArrayList<>();
        items.add(new Feed(Action.UNBLOCK, context.getString(R.string.feed_sheet_unblock_user)));
        return items;
    }
}
