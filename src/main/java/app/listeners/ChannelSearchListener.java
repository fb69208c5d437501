/*
 * Starts a content search from the channels screen toolbar with the submitted text, then clears
 * the toolbar's search field and ends the search.
 */
package app.listeners;

import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

public final class ChannelSearchListener extends CNToolbar.OnSearchListener {

    public final ChannelsFragment fragment;

    public ChannelSearchListener(ChannelsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onSubmit(String text) {
        // While a channel is selected, submitting does nothing and the typed text stays in the
        // toolbar.
        if (fragment.selectedChannel != null) {
            return;
        }

        SearchContentsActivity.start(text, fragment.getContext());
        // The field is emptied before the search ends, so the next search starts with no text.
        fragment.toolbar.setSearchValue("");
        fragment.toolbar.endSearch();
    }
}
