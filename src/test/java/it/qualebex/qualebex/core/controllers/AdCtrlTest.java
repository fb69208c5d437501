/*
 * Checks the ad controller. It covers the ad lists for a channel, for the home and for an item, a
 * limit that drops one ad after five channel pages, and the merging of ads into blocks. Ads are
 * compared as "type@index" strings, using each ad's private type field. Blocks are compared with
 * ChannelCtrlTest.describe.
 */
package it.qualebex.qualebex.core.controllers;

import static it.qualebex.qualebex.core.controllers.ChannelCtrlTest.describe;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

public class AdCtrlTest extends ServerTest {

	@Test
	public void adsForChannelHomeAndItem() throws Exception {
		Answer<List<AdResponse>> channel = new Answer<>();
		new AdCtrl(ui).getChannel(3, channel);
		assertEquals(Arrays.asList("admob@3", "web@1"), kinds(channel.get()));

		Answer<List<AdResponse>> home = new Answer<>();
		new AdCtrl(ui).getHome(null, home);
		assertEquals(Arrays.asList("web@1", "admob@2", "outbrain@6"), kinds(home.get()));

		Answer<List<AdResponse>> item = new Answer<>();
		new AdCtrl(ui).getItem("https://www.portal.example/cronaca/via-toledo-chiusa-lavori-1001.html", "1001", item);
		assertEquals(Arrays.asList("web@1", "admob@2", "outbrain@99"), kinds(item.get()));
	}

	@Test
	public void visitorCookieIsSentBackSoTheSponsorStopsAfterFivePages() throws Exception {
		// Each request uses a new AdCtrl. The first five return two ads and the sixth only the
		// index-3 ad, so whatever the server counts must outlive the controller.
		for (int page = 1; page <= 5; page++) {
			Answer<List<AdResponse>> ads = new Answer<>();
			new AdCtrl(ui).getChannel(3, ads);
			assertEquals(2, ads.get().size());
		}
		Answer<List<AdResponse>> sixth = new Answer<>();
		new AdCtrl(ui).getChannel(3, sixth);
		assertEquals(Arrays.asList("admob@3"), kinds(sixth.get()));
	}

	@Test
	public void adsAreMergedIntoBlocks() throws Exception {
		// Ad indexes here are 3 for one ad and 1 for the other two.
		List<AdResponse> ads = Arrays.asList(ad("admob", 3), ad("sponsor", 1), ad("outbrain", 1));

		List<Block> page = new ArrayList<>(Arrays.asList(
				new Block("news-single-light", news("1")), new Block("video-single", news("2"))));
		// In the list form, the blocks come first, then the sponsor ad and then the index-3 ad.
		// The third ad, which shares index 1 with the sponsor ad, is not placed.
		assertEquals(Arrays.asList("news-single-light:1", "video-single:2", "ad:sponsor", "ad:admob"),
				describe(AdCtrl.mergeBlocks(page, ads)));

		Home home = new Home(new JSONObject("{\"blocks\":[{\"type\":\"news-single-light\",\"objects\":[{\"id\":\"1\"}]},"
				+ "{\"type\":\"video-single\",\"objects\":[{\"id\":\"2\"}]}]}"));
		// Merging into a Home with the same ads keeps only the sponsor ad.
		assertEquals(Arrays.asList("news-single-light:1", "video-single:2", "ad:sponsor"),
				describe(AdCtrl.mergeBlocks(home, ads).blocks));
	}

	private static AdResponse ad(String type, int index) throws Exception {
		return new AdResponse(new JSONObject().put("type", type).put("index", index));
	}

	private static BlockItemNews news(String id) throws Exception {
		return new BlockItemNews(null, new ContentDetails(null, new JSONObject().put("id", id)));
	}

	/**
	 * type is read by reflection and the index through getIndex, so channel 3's first ad gives
	 * "admob@3".
	 */
	private static List<String> kinds(List<AdResponse> ads) throws Exception {
		List<String> out = new ArrayList<>();
		for (AdResponse ad : ads) out.add(field(ad, "type") + "@" + ad.getIndex());
		return out;
	}
}
