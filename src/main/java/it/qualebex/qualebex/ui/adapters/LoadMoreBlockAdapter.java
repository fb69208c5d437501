package it.qualebex.qualebex.ui.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.SingleVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a pager of blocks, one block a page, and while more can be had a last "load more"
 * page: when it is reached, loadPages asks for the next page.
 */
public abstract class LoadMoreBlockAdapter extends FragmentStateAdapter {

	private static final long LOAD_MORE_ID = -1;

	public final ViewPager2 viewPager;
	private final FragmentActivity activity;
	private final List<Block> blocks = new ArrayList<>();
	private final List<Long> ids = new ArrayList<>();
	private long nextId;
	private boolean loadMore;
	public boolean isToday;

	public LoadMoreBlockAdapter(FragmentActivity activity, ViewPager2 viewPager, boolean isToday) {
		super(activity);
		this.activity = activity;
		this.viewPager = viewPager;
		this.isToday = isToday;
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				LoadMoreBlockAdapter.this.onPageScrolled(position);
			}
		});
	}

	/**
	 * Asks for the next page; page is the position of the "load more" page.
	 */
	public abstract void loadPages(int page);

	/**
	 * The page at position is shown; the "load more" page asks for the next page.
	 */
	public void onPageScrolled(int position) {
		if (isLoadMore(position)) {
			loadPages(position);
		}
	}

	public Context getContext() {
		return activity;
	}

	public void setIsToday(boolean isToday) {
		this.isToday = isToday;
	}

	public boolean isLoadMore(int position) {
		return loadMore && position == blocks.size();
	}

	public void addBlocks(List<Block> newBlocks) {
		int start = blocks.size();
		blocks.addAll(newBlocks);
		for (int i = 0; i < newBlocks.size(); i++) ids.add(nextId++);
		notifyItemRangeInserted(start, newBlocks.size());
	}

	/**
	 * Shows or takes away the "load more" page.
	 */
	public void hasToLoadMore(boolean more) {
		if (more == loadMore) return;
		loadMore = more;
		if (more) notifyItemInserted(blocks.size());
		else notifyItemRemoved(blocks.size());
	}

	/**
	 * Takes away every page, for a pager loaded again from its first page.
	 */
	public void clear() {
		blocks.clear();
		ids.clear();
		loadMore = false;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return blocks.size() + (loadMore ? 1 : 0);
	}

	@Override
	public long getItemId(int position) {
		return position < blocks.size() ? ids.get(position) : LOAD_MORE_ID;
	}

	@Override
	public boolean containsItem(long itemId) {
		return itemId == LOAD_MORE_ID ? loadMore : ids.contains(itemId);
	}

	@NonNull
	@Override
	public Fragment createFragment(int position) {
		if (position >= blocks.size()) return new BlockFragment();
		Block block = blocks.get(position);
		return "video-single".equals(block.getType()) ? SingleVideoFragment.newInstance(block) : BlockFragment.newInstance(block);
	}
}
