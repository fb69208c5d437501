/*
 * Runnable that starts loading a block pager fragment's home blocks. Mode 0 requests the blocks
 * with ads; any other mode requests the fragment's current page. In both cases the reply goes to
 * the fragment's shared blocksResponse.
 */
package app.listeners;

import android.util.Log;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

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
				// Only the ads request catches exceptions; a failure there is just logged, so
				// blocksResponse receives neither callback.
				try {
					fragment.homeCtrl.getHomeBlocksWithAds(fragment.homeId, fragment.blocksResponse);
				} catch (Exception e) {
					Log.e(fragment.getClass().getSimpleName(), "home no visible: " + e.getMessage());
				}
				break;
			default:
				fragment.homeCtrl.getHomeBlocks(fragment.homeId, Integer.valueOf(fragment.page), fragment.blocksResponse);
				break;
		}
	}
}
