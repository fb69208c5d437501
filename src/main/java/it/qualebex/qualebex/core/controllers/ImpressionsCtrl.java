package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The impressions of a pager of blocks: which news items the pager lists and which the user has
 * seen. Each block is kept by its pager position until its page is shown.
 */
public class ImpressionsCtrl {

	private final Set<String> listed = new HashSet<>();
	private final Map<Integer, Block> pending = new HashMap<>();
	/**
	 * Ids of the news items on the pages shown, in the order they were seen.
	 */
	public final Set<String> seen = new LinkedHashSet<>();

	/**
	 * Reads a new page of blocks, to be placed from pager position offset: items already listed
	 * are taken out, and blocks of news left without items are dropped. Returns the blocks kept.
	 */
	public List<Block> readAndCleanBlocksImpressions(List<Block> blocks, int offset) {
		List<Block> kept = new ArrayList<>();
		boolean news = false;
		for (Block block : blocks) {
			Iterator<BlockItemNews> items = block.getNewsItems().iterator();
			while (items.hasNext()) {
				if (!listed.add(items.next().getContent().getId())) items.remove();
			}
			news |= !block.getNewsItems().isEmpty();
			if (block.getAd() != null || !block.getNewsItems().isEmpty()) kept.add(block);
		}
		// Ads go only among news: a page with no news left gives nothing.
		if (!news) return new ArrayList<>();
		for (int i = 0; i < kept.size(); i++) pending.put(offset + i, kept.get(i));
		return kept;
	}

	/**
	 * The page at position is shown: its items count as seen, once.
	 */
	public void loadImpression(int position) {
		Block block = pending.remove(position);
		if (block == null) return;
		for (BlockItemNews item : block.getNewsItems()) seen.add(item.getContent().getId());
	}

	/**
	 * Forgets everything, for a pager loaded again from its first page.
	 */
	public void clear() {
		listed.clear();
		pending.clear();
		seen.clear();
	}
}
