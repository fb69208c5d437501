package app.listeners;

import android.util.Log;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

/**
 * Loads home blocks for the fragment. Mode 0 loads them with ads; any other mode loads the
 * fragment's current page.
 */
public final class HomeBlocksLoader implements Runnable {

	public final BlockPagerFragment fragment;
	public final int mode;

	public HomeBlocksLoader(BlockPagerFragment blockPagerFragment, int mode) {
		this.mode = mode;
		this.fragment = blockPagerFragment;
	}

	@Override
	public final void run() {

		switch (this.mode) {
			case 0:
				BlockPagerFragment blockPagerFragment = this.fragment;

				// An exception while loading with ads is only logged here. In the paged branch an
				// exception is not caught and propagates.
				try {
					blockPagerFragment.homeCtrl.getHomeBlocksWithAds(blockPagerFragment.homeId, blockPagerFragment.blocksResponse);
				} catch (Exception e) {
					Log.e(blockPagerFragment.getClass().getSimpleName(), "home no visible: " + e.getMessage());
				}
				break;
			default:
				BlockPagerFragment blockPagerFragment2 = this.fragment;
				blockPagerFragment2.homeCtrl.getHomeBlocks(blockPagerFragment2.homeId, Integer.valueOf(blockPagerFragment2.page), blockPagerFragment2.blocksResponse);
				break;
		}
	}
}
