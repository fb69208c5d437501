package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row of a home or channel page: a typed group of news items, or an ad.
 */
public class Block {

	private final String type;
	private final List<BlockItemNews> items;
	private final AdResponse ad;

	public Block(AdResponse ad) {
		this.type = "ad";
		this.items = new ArrayList<>();
		this.ad = ad;
	}

	public Block(String type, BlockItemNews item) {
		this(type, new ArrayList<>(Collections.singletonList(item)));
	}

	Block(String type, List<BlockItemNews> items) {
		this.type = type;
		this.items = items;
		this.ad = null;
	}

	/**
	 * The block's news items; empty for an ad.
	 */
	public List<BlockItemNews> getNewsItems() {
		return items;
	}

	public String getType() {
		return type;
	}

	/**
	 * The ad of an ad block, null for a block of news.
	 */
	public AdResponse getAd() {
		return ad;
	}
}
