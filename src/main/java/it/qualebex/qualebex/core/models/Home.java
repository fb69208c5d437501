package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home: its blocks in server order. Ads are merged into {@link #blocks} in place.
 */
public class Home {

	public final List<Block> blocks = new ArrayList<>();
	private final int pages;

	public Home(JSONObject json) {
		pages = json.optInt("pages", 1);
		String baseUrl = json.isNull("base_url") ? null : json.optString("base_url");
		JSONArray jsonBlocks = json.optJSONArray("blocks");
		if (jsonBlocks == null) return;
		for (int i = 0; i < jsonBlocks.length(); i++) {
			JSONObject jsonBlock = jsonBlocks.optJSONObject(i);
			if (jsonBlock == null) continue;
			List<BlockItemNews> items = new ArrayList<>();
			JSONArray objects = jsonBlock.optJSONArray("objects");
			if (objects != null) {
				for (int j = 0; j < objects.length(); j++) {
					JSONObject item = objects.optJSONObject(j);
					if (item != null) items.add(new BlockItemNews(null, new ContentDetails(baseUrl, item)));
				}
			}
			blocks.add(new Block(jsonBlock.optString("type"), items));
		}
	}

	/**
	 * How many pages the home has (1 when the server does not say).
	 */
	public int getPages() {
		return pages;
	}
}
