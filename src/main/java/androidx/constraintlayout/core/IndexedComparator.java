package androidx.constraintlayout.core;

import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;

import java.util.Comparator;

/**
 * Comparator that dispatches on index; target has the type its index casts to.
 */
public final class IndexedComparator implements Comparator<Object> {

	public final Object target;
	public final int index;

	public IndexedComparator(Object target, int index) {
		this.target = target;
		this.index = index;
	}

	@Override
	public int compare(Object first, Object second) {
		switch (index) {
			case 7:
				// BlockHomeLatestFinishListener: the latest channels, unread ones first.
				return ((BlockHomeLatestFragment) target).compareLatest(first, second);
			default:
				throw new IllegalArgumentException("IndexedComparator: no comparator for index " + index);
		}
	}
}
