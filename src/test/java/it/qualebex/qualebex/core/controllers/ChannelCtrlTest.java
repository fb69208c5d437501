/*
 * Checks the channel controller. It covers the top-level list and a channel's sub-channels, the
 * dossier and featured lists, and a channel page turned into blocks with and without ads. It also
 * checks the server's error text for an unknown channel. A channel's id is taken from the end of
 * its content URL. Blocks are compared as the strings describe builds, which AdCtrlTest also uses.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;

public class ChannelCtrlTest extends ServerTest {

	@Test
	public void channelTreeWithSubChannels() {
		Answer<List<Channel>> top = new Answer<>();
		new ChannelCtrl(ui).getChannels(top);
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"), ids(top.get()));
		// Index 2 of the top-level list is the channel with id 3. The first channel has no
		// sub-channel URL.
		Channel sport = top.value.get(2);
		assertNull(top.value.get(0).getSubChannelsUrl());

		Answer<List<Channel>> subs = new Answer<>();
		new ChannelCtrl(ui).getChannels(sport, subs);
		assertEquals(Arrays.asList("31", "32"), ids(subs.get()));
		// Sub-channels keep their parent's base URL.
		assertEquals(sport.getBaseUrl(), subs.value.get(0).getBaseUrl());
	}

	@Test
	public void dossierAndFeaturedLists() {
		Answer<List<Channel>> dossiers = new Answer<>();
		new ChannelCtrl(ui).getDossierList(dossiers);
		assertEquals(Arrays.asList("6", "7"), ids(dossiers.get()));

		Channel parent = channel("3");
		Answer<List<Channel>> featured = new Answer<>();
		new ChannelCtrl(ui).getFeaturedList(parent, featured);
		assertEquals(Arrays.asList("1", "2", "3"), ids(featured.get()));
		assertEquals(parent.getBaseUrl(), featured.value.get(0).getBaseUrl());
	}

	@Test
	public void channelPageAsBlocks() throws Exception {
		Answer<List<Block>> page = new Answer<>();
		new ChannelCtrl(ui).getItemsByPage(channel("3"), page);
		assertEquals(Arrays.asList("video-single:1003", "news-single-light:1004"), describe(page.get()));
	}

	@Test
	public void pageWithAdsPlacesTheChannelAds() throws Exception {
		Answer<List<Block>> page = new Answer<>();
		new ChannelCtrl(ui).getItemsWithAds(channel("3"), 1, page);
		assertEquals(Arrays.asList("video-single:1003", "news-single-light:1004", "ad:web", "ad:admob"),
				describe(page.get()));
	}

	@Test
	public void unknownChannelReportsTheServerError() throws Exception {
		// This channel is built by hand because the channel list has no id 99.
		Channel unknown = new Channel(APICtrl.API, new org.json.JSONObject().put("id", "99").put("content_url", "item/list/by_channel/?id=99"), false);
		Answer<List<Block>> page = new Answer<>();
		new ChannelCtrl(ui).getItemsByPage(unknown, page);
		assertEquals("Canale non trovato: 99", page.error());

		Answer<List<Block>> withAds = new Answer<>();
		new ChannelCtrl(ui).getItemsWithAds(unknown, 1, withAds);
		assertEquals("Canale non trovato: 99", withAds.error());
	}

	/** A top-level channel as the channel list hands it to a screen. */
	private Channel channel(String id) {
		// Each call fetches the whole channel list again, which adds a request to the test that
		// uses it.
		Answer<List<Channel>> all = new Answer<>();
		new ChannelCtrl(ui).getChannels(all);
		for (Channel c : all.get()) {
			if (id(c).equals(id)) return c;
		}
		throw new AssertionError("no channel " + id);
	}

	private static String id(Channel c) {
		// Takes the text after the first "id=", so "item/list/by_channel/?id=99" gives "99".
		// Without "id=", indexOf gives -1 and the substring starts at index 2.
		String url = c.getContentUrl().parse();
		return url.substring(url.indexOf("id=") + 3);
	}

	private static List<String> ids(List<Channel> channels) {
		List<String> ids = new ArrayList<>();
		for (Channel c : channels) ids.add(id(c));
		return ids;
	}

	/** "type:item ids" of each block, "ad:kind" for an ad. */
	static List<String> describe(List<Block> blocks) throws Exception {
		List<String> out = new ArrayList<>();
		for (Block b : blocks) {
			// type, ad and items are read by reflection from private fields.
			String type = field(b, "type");
			if (type.equals("ad")) {
				out.add("ad:" + field(field(b, "ad"), "type"));
				continue;
			}
			StringBuilder s = new StringBuilder(type).append(':');
			List<BlockItemNews> items = field(b, "items");
			for (BlockItemNews item : items) {
				ContentDetails content = field(item, "content");
				// A comma goes before every id except the first, which is spotted by the builder
				// still ending in ':'. Items 1 and 2 give "type:1,2", and a block with no items
				// gives "type:".
				s.append(s.charAt(s.length() - 1) == ':' ? "" : ",").append(content.getId());
			}
			out.add(s.toString());
		}
		return out;
	}
}
