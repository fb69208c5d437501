package runnables;

import it.qualebex.qualebex.ui.activities.OnBoardingActivity;
import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;

/**
 * Runnable posted with a delay, dispatching on index; target has the type its index casts to.
 */
public final class DelayedRefreshRunnable implements Runnable {

	public final Object target;
	public final int index;

	public DelayedRefreshRunnable(Object target, int index) {
		this.target = target;
		this.index = index;
	}

	@Override
	public void run() {
		switch (index) {
			case 14:
				// OnBoardingActivity: the launcher was started again after the consent answer, so
				// this onboarding screen gives way to the one it opens.
				((OnBoardingActivity) target).finish();
				break;
			case 20:
				// BlockHomeLatestFinishListener: the list was empty before this load, so it is
				// brought to its first row once the new rows are laid out.
				BlockHomeLatestFragment fragment = (BlockHomeLatestFragment) target;
				if (fragment.recycler != null) {
					fragment.recycler.scrollToPosition(0);
				}
				break;
			default:
				throw new IllegalArgumentException("DelayedRefreshRunnable: no action for index " + index);
		}
	}
}
