/*
 * Drives the item screen under Robolectric against the test server that ServerTest provides, and
 * checks what the screen shows and what it starts. The static helpers open, shown and row are
 * shared by the other item tests. open builds the activity, waits until it holds its content or is
 * finishing, then flushes fragment transactions so shown can find the fragment in the content
 * container. row lays a list out at a fixed size so holders exist for its positions. Tests reach
 * an item both from the News tab of the main screen and directly by id.
 */
package it.qualebex.qualebex.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.StartChainTest;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentFragment;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragment;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragmentTest;

public class ContentActivityTest extends ServerTest {

	/** The item screen as the app starts it from intent. */
	public static ContentActivity open(Intent intent) {
		// setup() runs create, start and resume, so the activity has already begun loading its
		// content when get returns.
		ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		// The content arrives asynchronously, and a missing item makes the activity finish
		// instead, so waiting on either condition keeps this from hanging on ids the server does
		// not know, such as "9999" below.
		await(() -> activity.content != null || activity.isFinishing());
		// Fragment commits made after the content arrived may still be pending here, and shown
		// would return null without this flush.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	public static ContentActivity open(String id) {
		// The item is addressed by the content URL the controller builds from the API and the id,
		// the same extra the app itself reads.
		Intent intent = new Intent().putExtra(ContentActivity.URL_KEY, ContentCtrl.getContentUrl(APICtrl.API, id));
		// Setting the component makes the intent name this activity explicitly, as an intent
		// started from within the app would.
		return open(intent.setClassName("it.qualebex.qualebex", ContentActivity.class.getName()));
	}

	public static Fragment shown(ContentActivity activity) {
		// Callers cast the result to the kind they expect for the item: the scroll fragment with
		// comments, or the scroll fragment alone for an item without comments.
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
	}

	/** The list's row at position, laid out. */
	public static View row(RecyclerView list, int position) {
		// A RecyclerView binds no holders until it is measured and laid out, and
		// findViewHolderForAdapterPosition would then return null. An exact 480 by 4000 pixel size
		// gives room for many rows at once; rows beyond the laid-out area have no holder, so
		// callers that need later blocks scroll to them first.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void anItemFromTheNewsTabShowsItsBlocksAndComments() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BlockHomePagerFragment news = (BlockHomePagerFragment) main.fragments.get("BLOCK_PAGER_FRAGMENT");
		// The first page is only read once the pager has stopped loading and has more than one
		// page.
		await(() -> !news.loading && news.blockAdapter.getItemCount() > 1);
		RecyclerView items = BlockHomePagerFragmentTest.page(news.viewPager, 0).findViewById(R.id.block_recycler);
		// The first page's block list must have bound its single row before it can be clicked.
		await(() -> items.getChildCount() == 1);
		items.getChildAt(0).performClick();
		// Clicking the row starts the item screen; StartChainTest.started gives the intent the
		// main screen started, and open replays it into a real activity.
		ContentActivity item = open(StartChainTest.started(main));

		ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) shown(item);
		// The progress view is only checked after the comments have loaded, when the screen has
		// finished loading.
		await(() -> !fragment.commentsAdapter.loading);
		assertEquals(View.GONE, item.findViewById(R.id.content_progress).getVisibility());
		RecyclerView list = fragment.commentsRecycler;
		// Position 0 is the item's head, which holds its title.
		assertEquals("Chiusa via Toledo per lavori alla rete idrica", ((TextView) row(list, 0).findViewById(R.id.content_title)).getText().toString());
		// head, author, gallery, the text, tags, footer, relateds, then the three comments of the seed
		assertTrue(((TextView) row(list, 3)).getText().toString().startsWith("Da questa mattina"));
		// The presenter counts only the comments, not the block rows before them.
		assertEquals(3, fragment.commentsAdapter.presenter.getCount());
		// a tag followed from its chip
		android.view.ViewGroup tags = (android.view.ViewGroup) row(list, 4);
		assertEquals("#traffico", ((TextView) tags.getChildAt(0)).getText().toString());
		// The count in the screen's comments bar agrees with the three comments loaded.
		assertEquals("3 commenti", ((TextView) item.findViewById(R.id.content_comments_count)).getText().toString());
	}

	@Test
	public void anItemWithoutCommentsShowsItsBlocksAloneAMissingOneCloses() {
		// the seed's item with its comments closed, second in the sports block of the News tab
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BlockHomePagerFragment news = (BlockHomePagerFragment) main.fragments.get("BLOCK_PAGER_FRAGMENT");
		// More than four pages are needed so that index 4 exists.
		await(() -> !news.loading && news.blockAdapter.getItemCount() > 4);
		// Passing false turns off smooth scrolling, so the page is created at once and can be read
		// below.
		news.viewPager.setCurrentItem(4, false);
		RecyclerView rows = BlockHomePagerFragmentTest.page(news.viewPager, 4).findViewById(R.id.block_recycler);
		await(() -> rows.getChildCount() == 2);
		rows.getChildAt(1).performClick();
		ContentActivity item = open(StartChainTest.started(main));
		ScrollContentFragment fragment = (ScrollContentFragment) shown(item);
		// Seven blocks and no comment rows, since this item's comments are closed.
		assertEquals(7, fragment.recyclerAdapter.getItemCount());
		assertTrue(((TextView) row(fragment.recyclerView, 3)).getText().toString().startsWith("Successo di misura"));

		// An unknown id makes the activity finish rather than show an empty item.
		ContentActivity missing = open("9999");
		assertTrue(missing.isFinishing());
		// The failure is reported to the reader with a toast.
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBlocksOpenTheGalleryTheAuthorAndARelatedItem() {
		ContentActivity item = open("1001");
		RecyclerView list = ((ScrollContentAndCommentsFragment) shown(item)).commentsRecycler;
		// Row 2 is the gallery; its click starts GalleryActivity with the item's two images as a
		// parcelable list.
		row(list, 2).performClick();
		Intent gallery = shadowOf(item).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(2, gallery.getParcelableArrayListExtra(GalleryActivity.IMAGES_KEY).size());

		row(list, 1).performClick();
		// Row 1 is the author; its click starts a screen with the author's id in the
		// "comment-author-id" extra.
		assertEquals("u5", shadowOf(item).getNextStartedActivity().getStringExtra("comment-author-id"));

		LinearLayout relateds = (LinearLayout) row(list, 6);
		// The related items fill in after the row is bound, so the row is read only once it has
		// children.
		await(() -> relateds.getChildCount() > 0);
		assertEquals("Vomero, nuova isola pedonale in via Scarlatti", ((TextView) relateds.getChildAt(0).findViewById(R.id.content_title)).getText().toString());
		relateds.getChildAt(0).performClick();
		Intent related = shadowOf(item).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), related.getComponent().getClassName());
		// The related item's URL must not end with this item's own id, so the click opens another
		// item rather than reloading this one.
		assertTrue(!related.getStringExtra(ContentActivity.URL_KEY).endsWith("id=1001"));
	}

	@Test
	public void aVideoBlockPlaysFullScreen() {
		ContentActivity item = open("1003");
		RecyclerView list = ((ScrollContentAndCommentsFragment) shown(item)).commentsRecycler;
		// The play button inside the video row, not the row itself, starts the player.
		row(list, 2).findViewById(R.id.video_play).performClick();
		Intent video = shadowOf(item).getNextStartedActivity();
		assertEquals(VideoFullscreenActivity.class.getName(), video.getComponent().getClassName());
		// The player gets a full http path to the video in its extra.
		assertTrue(video.getStringExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA).startsWith("http"));
	}

	@Test
	public void theItemsAdFindsNoFillAndTheItemShowsWithoutIt() {
		ContentActivity item = open("1001");
		ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) shown(item);
		// The ad loader logs "No fill" under the "adLoader" tag; waiting for that log means the ad
		// request has ended before the blocks are counted.
		await(() -> ShadowLog.getLogsForTag("adLoader").stream().anyMatch(l -> l.msg.contains("No fill")));
		// Still seven blocks, the same as without an ad, so an unfilled ad adds no row.
		assertEquals(7, fragment.commentsAdapter.getBlocksCount());
	}
}
