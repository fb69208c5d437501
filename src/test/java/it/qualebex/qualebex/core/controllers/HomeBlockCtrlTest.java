/*
 * Checks the home blocks HomeBlockCtrl builds and how item ids marked as read in shared
 * preferences change them. Blocks are compared as strings from ChannelCtrlTest.describe, each a
 * block type followed by its item ids. read and readIn add ids to a string set under a session key
 * before a request, so each test sets up what counts as already read. The main home and the today
 * home use separate keys.
 */
package it.qualebex.qualebex.core.controllers;

import static it.qualebex.qualebex.core.controllers.ChannelCtrlTest.describe;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

public class HomeBlockCtrlTest extends ServerTest {

	/**
	 * Expected blocks when nothing is read: 1001 leads and 1012 sits in the only video block.
	 */
	private static final List<String> HOME = Arrays.asList(
			"news-single-light:1001",
			"news-single-light:1005,1014",
			"news-single-light:1002",
			"news-single-light:1003,1004",
			"video-single:1012",
			"news-single-light:1011,1008,1013,1006,1009,1010,1007");

	@Test
	public void homeBlocksAndTheLoadTimeIsKept() throws Exception {
		Answer<Home> home = new Answer<>();
		new HomeBlockCtrl(ui).getHomeBlocks(null, home);
		assertEquals(HOME, describe(home.get().blocks));
		// Loading the home adds one entry to the home session set.
		assertEquals(1, QualeBexSession.getInstance(ui).getHomeSessionSet(ui).size());
	}

	@Test
	public void readIdsAreSentTheFirstPageOnlyTheNewest50() throws Exception {
		// Once 1001 is read, the home leads with 1012 instead.
		read("1001");
		assertEquals("news-single-light:1012", firstBlock(null));

		List<String> times = new ArrayList<>();
		// Fifty later entries, 1700000000000 to 1700000000049, fill the newest 50 sent with the
		// first page, so 1001 is not sent and leads again. Page 2 gets the whole set and still
		// leaves 1001 out.
		for (int i = 0; i < 50; i++) times.add(String.valueOf(1700000000000L + i));
		read(times.toArray(new String[0]));
		assertEquals("news-single-light:1001", firstBlock(null));
		assertEquals("news-single-light:1012", firstBlock(2));
	}

	@Test
	public void todayHomeKeepsItsOwnReadSet() throws Exception {
		// Reading 1001 under the today key affects only the today home, while the main home still
		// leads with 1001. The today set ends with two entries: the read id plus the one the load
		// adds.
		readIn(QualeBexSession.TODAY_HOME_SESSION_KEY, "1001");
		Answer<Home> today = new Answer<>();
		new HomeBlockCtrl(ui).getHomeBlocks(APICtrl.TODAY_DOMAIN, today);
		assertEquals("news-single-light:1012", describe(today.get().blocks).get(0));
		assertEquals(2, QualeBexSession.getInstance(ui).getTodayHomeSessionSet(ui).size());
		assertEquals("news-single-light:1001", firstBlock(null));
	}

	@Test
	public void homeWithAdsKeepsAdMobAndOutbrainOutOfTheBlocks() throws Exception {
		Answer<Home> home = new Answer<>();
		new HomeBlockCtrl(ui).getHomeBlocksWithAds(null, home);
		List<String> withAd = new ArrayList<>(HOME);
		// The ad blocks add only one web ad, placed after the first block.
		withAd.add(1, "ad:web");
		assertEquals(withAd, describe(home.get().blocks));
	}

	@Test
	public void latestStripListsChannelsWithUnreadItems() {
		Answer<ArrayList<Channel>> latest = new Answer<>();
		new HomeBlockCtrl(ui).getLatestHomeBlocks(null, "1002", latest);
		List<String> ids = new ArrayList<>();
		for (Channel c : latest.get()) {
			// Takes each channel id from the text after "id=" in its content url.
			String url = c.getContentUrl().parse();
			ids.add(url.substring(url.indexOf("id=") + 3));
		}
		assertEquals(Arrays.asList("1", "6", "5", "31", "4", "7", "32"), ids);
	}

	private void read(String... ids) {
		readIn(QualeBexSession.HOME_SESSION_KEY, ids);
	}

	private void readIn(String key, String... ids) {
		// Copies the stored set before adding to it, then writes it back with commit, so it is
		// stored before the next request reads it.
		Set<String> set = new HashSet<>(ui.getSharedPreferences(QualeBexSession.PREFERENCES_NAME, 0)
				.getStringSet(key, new HashSet<>()));
		set.addAll(Arrays.asList(ids));
		ui.getSharedPreferences(QualeBexSession.PREFERENCES_NAME, 0).edit()
				.putStringSet(key, set).commit();
	}

	private String firstBlock(Integer page) throws Exception {
		Answer<Home> home = new Answer<>();
		if (page == null) new HomeBlockCtrl(ui).getHomeBlocks(null, home);
		else new HomeBlockCtrl(ui).getHomeBlocks(null, page, home);
		return describe(home.get().blocks).get(0);
	}
}
