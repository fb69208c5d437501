package tasks;

import app.listeners.HomeBlocksLoader;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

/**
 * Work posted for a BlockPagerFragment. 1: loads the next page of the home, once at a time; the
 * "load more" page goes away until the page arrives.
 */
public final class BlockPagerTask implements Runnable {

	public final BlockPagerFragment fragment;
	public final int action;

	public BlockPagerTask(BlockPagerFragment fragment, int action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public void run() {
		switch (action) {
			case 1:
				if (fragment.loading || fragment.blockAdapter == null) return;
				fragment.loading = true;
				fragment.blockAdapter.hasToLoadMore(false);
				new HomeBlocksLoader(fragment, 1).run();
				break;
		}
	}
}
