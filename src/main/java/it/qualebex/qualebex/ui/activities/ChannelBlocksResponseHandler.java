/*
 * Handles the parsed result of a channel blocks request: it adds the returned blocks to the
 * activity's adapter and advances paging, or closes the activity on failure.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.network.CoreController;

import java.util.List;

public final class ChannelBlocksResponseHandler implements CoreController.ParsedResponse {

    public final ChannelActivity activity;

    public ChannelBlocksResponseHandler(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object response) {
        List blocks = (List) response;

        // The impressions controller receives the item count from before the new blocks are added,
        // and returns the list that is actually appended.
        List<Block> filtered = activity.impressionsCtrl.readAndCleanBlocksImpressions(blocks, activity.blockAdapter.getItemCount());
        activity.blockAdapter.addBlocks(filtered);

        // Advancing the page here makes the next ChannelActivityTask request ask for the following
        // page.
        activity.page++;

        activity.blockAdapter.hasToLoadMore(true);
    }

    @Override
    public final void onError(String message) {
        Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        // Any failure shows a generic error toast and ends the activity.
        activity.finish();
    }
}
