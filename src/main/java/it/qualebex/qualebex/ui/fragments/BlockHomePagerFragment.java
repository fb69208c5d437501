/*
 * Builds the News tab by placing the inherited block pager inside a layout that also holds the
 * latest strip, and lets its host ask whether the pager is on its first page or send it back
 * there.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;

/**
 * The News tab: the latest strip over the home's pages of blocks.
 */
public class BlockHomePagerFragment extends BlockPagerFragment {

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_block_home_pager, container, false);
		ViewGroup pager = view.findViewById(R.id.home_pager);
		// The parent class builds its pager view with the inner pager as container, and the result
		// is attached here so the inherited fields point into this layout.
		pager.addView(super.onCreateView(inflater, pager, savedInstanceState));
		// After a restore the child fragment manager brings back the strip itself, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getChildFragmentManager().beginTransaction().replace(R.id.home_latest, new BlockHomeLatestFragment()).commit();
		}
		return view;
	}

	public boolean isFirstItem() {
		// A pager that is not built yet counts as being on the first page.
		return viewPager == null || viewPager.getCurrentItem() == 0;
	}

	public void goToFirstItem() {
		if (viewPager != null) {
			viewPager.setCurrentItem(0, true);
		}
	}
}
