/*
 * Applies one page of home blocks to a block pager fragment. Both outcomes clear the fragment's
 * loading flag and stop the refresh and progress indicators. An error swaps the content for the
 * error view. Success prefetches the content of every news item, passes the blocks through the
 * impressions controller, appends them to the adapter and advances the page counter, which
 * HomeBlocksLoader reads for its next non-ads request.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

public final class HomeBlocksResponse implements CoreController.ParsedResponse {

	public final BlockPagerFragment fragment;

	public HomeBlocksResponse(BlockPagerFragment blockPagerFragment) {
		this.fragment = blockPagerFragment;
	}

	@Override
	public final void onError(String error) {
		BlockPagerFragment blockPagerFragment = this.fragment;

		blockPagerFragment.loading = false;

		blockPagerFragment.swipeRefresh.setRefreshing(false);
		blockPagerFragment.progress.hide();

		blockPagerFragment.errorView.setVisibility(View.VISIBLE);
		blockPagerFragment.contentView.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess(Object object) {
		Home home = (Home) object;
		BlockPagerFragment blockPagerFragment = this.fragment;

		blockPagerFragment.loading = false;

		blockPagerFragment.swipeRefresh.setRefreshing(false);
		blockPagerFragment.contentView.setVisibility(View.VISIBLE);

		blockPagerFragment.progress.hide();
		blockPagerFragment.placeholderView.setVisibility(View.INVISIBLE);

		List<Block> tempBlocks = home.blocks;
		// Prefetching happens only when the fragment has a content fetcher; every news item of
		// every block becomes one ContentId, in block order, and all of them go in a single
		// fetchAll call.
		if (blockPagerFragment.contentFetcher != null) {
			List<ContentId> contentIds = new ArrayList<>();
			for (Block block : tempBlocks) {

				for (BlockItemNews blockItemNews : block.getNewsItems()) {
					contentIds.add(new ContentId(blockItemNews));
				}
			}
			blockPagerFragment.contentFetcher.fetchAll(contentIds);
		}

		// The adapter's item count is read before addBlocks, so it counts only the blocks that
		// were already shown.
		List<Block> readAndCleanBlocksImpressions = blockPagerFragment.impressionsCtrl.readAndCleanBlocksImpressions(home.blocks, blockPagerFragment.blockAdapter.getItemCount());

		blockPagerFragment.blockAdapter.addBlocks(readAndCleanBlocksImpressions);
		// Page 0 always allows more. After that, more is allowed while the page is below the
		// server's page count: with getPages() equal to 3, pages 1 and 2 allow more and page 3
		// does not.
		blockPagerFragment.blockAdapter.hasToLoadMore(blockPagerFragment.page == 0 || blockPagerFragment.page < home.getPages());
		// The counter is raised after the check, so the comparison above uses the page that was
		// just loaded.
		blockPagerFragment.page++;
	}
}
