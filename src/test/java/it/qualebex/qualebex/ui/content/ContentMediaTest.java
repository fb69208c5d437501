package it.qualebex.qualebex.ui.content;

import static it.qualebex.qualebex.ui.content.ContentActivityTest.open;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.row;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.VerticalVideoFullScreenActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragment;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragmentTest;

public class ContentMediaTest extends ServerTest {

	private RecyclerView blocks(String id) {
		// Opens the item by id and returns its list; row 2 is the media block for each item used
		// here.
		return ((ScrollContentAndCommentsFragment) shown(open(id))).commentsRecycler;
	}

	@Test
	public void anImageAndAPictureOfTheGalleryRowOpenTheGalleryOnThem() {
		View image = row(blocks("1002"), 2);
		image.performClick();
		// The started intent is replayed into a real gallery, which has one page for a single
		// image.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf((android.app.Activity) image.getContext()).getNextStartedActivity()).setup().get();
		assertEquals(1, gallery.viewPager.getAdapter().getCount());

		RecyclerView strip = row(blocks("1001"), 2).findViewById(R.id.content_gallery);
		// The strip shows both pictures, and tapping the second opens the gallery at index 1.
		assertEquals(2, strip.getChildCount());
		strip.getChildAt(1).performClick();
		gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf((android.app.Activity) strip.getContext()).getNextStartedActivity()).setup().get();
		assertEquals(2, gallery.viewPager.getAdapter().getCount());
		assertEquals(1, gallery.viewPager.getCurrentItem());
	}

	@Test
	public void aVideoBlockAndTheHomeVerticalVideoPlayFullScreen() {
		View video = row(blocks("1003"), 2);
		video.findViewById(R.id.video_play).performClick();
		Intent intent = shadowOf((android.app.Activity) video.getContext()).getNextStartedActivity();
		VideoFullscreenActivity player = Robolectric.buildActivity(VideoFullscreenActivity.class, intent).setup().get();
		// The player takes an http path to an mp4 from the intent and creates its player.
		assertTrue(player.videoPath.startsWith("http") && player.videoPath.endsWith(".mp4"));
		assertNotNull(player.videoPlayer);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BlockHomePagerFragment news = (BlockHomePagerFragment) main.fragments.get("BLOCK_PAGER_FRAGMENT");
		// The home pager must have its eight pages; page 5 holds the vertical video.
		await(() -> !news.loading && news.blockAdapter.getItemCount() == 8);
		news.viewPager.setCurrentItem(5, false);
		// The first child of that page is the video's view, and tapping it starts the vertical
		// player.
		View single = ((android.view.ViewGroup) BlockHomePagerFragmentTest.page(news.viewPager, 5)).getChildAt(0);
		single.performClick();
		intent = shadowOf(main).getNextStartedActivity();
		VerticalVideoFullScreenActivity vertical = Robolectric.buildActivity(VerticalVideoFullScreenActivity.class, intent).setup().get();
		// The intent carries the whole ContentVideo as a parcelable, with an SD url among its
		// qualities.
		ContentVideo given = intent.getParcelableExtra(VerticalVideoFullScreenActivity.CONTENT_VIDEO);
		assertTrue(given.getUrl(ContentVideo.Quality.SD).endsWith("metro-capodichino.mp4"));
		// off Wi-Fi the SD source is the one played
		assertEquals(VerticalVideoFullScreenActivity.SourceType.VERTICAL_SD, vertical.sourceType);
		// The resize mode is checked to be 2; the default 0 makes the assertion fail if the extra
		// is missing.
		assertEquals(2, intent.getIntExtra(VerticalVideoFullScreenActivity.VIDEO_RESIZE_MODE, 0));
	}

	@Test
	public void theBlocksSurviveRotationAndTheKeyboardHidesTheToolbar() {
		// The intent is built by hand instead of with open, so the ActivityController stays at
		// hand for recreate.
		android.content.Intent intent = new Intent().putExtra(ContentActivity.URL_KEY,
				it.qualebex.qualebex.core.controllers.ContentCtrl.getContentUrl(it.qualebex.qualebex.core.rest.APICtrl.API, "1001"))
				.setClassName("it.qualebex.qualebex", ContentActivity.class.getName());
		org.robolectric.android.controller.ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
		await(() -> controller.get().content != null);
		// Pending fragment commits are flushed so the fragment can be found before the block count
		// is read.
		controller.get().getSupportFragmentManager().executePendingTransactions();
		int count = ((ScrollContentAndCommentsFragment) shown(controller.get())).commentsAdapter.getBlocksCount();
		// recreate destroys and rebuilds the activity through its saved state, as a configuration
		// change does; the rebuilt fragment must show as many blocks as before.
		controller.recreate();
		ContentActivity rotated = controller.get();
		ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) shown(rotated);
		assertEquals(count, fragment.commentsAdapter.getBlocksCount());
		// as a rotation's saved state is written: every block through its Parcelable
		android.os.Parcel parcel = android.os.Parcel.obtain();
		parcel.writeParcelable(fragment.scrollItems, 0);
		parcel.setDataPosition(0);
		// Data is read back from position 0 with the class's own loader; a block whose Parcelable
		// writes and reads differently breaks here or comes back as another class.
		ScrollPresenter.ScrollItems back = parcel.readParcelable(ScrollPresenter.ScrollItems.class.getClassLoader());
		for (int i = 0; i < back.size(); i++)
			assertEquals(fragment.scrollItems.get(i).getClass(), back.get(i).getClass());
		assertEquals("Chiusa via Toledo per lavori alla rete idrica",
				((android.widget.TextView) row(fragment.commentsRecycler, 0).findViewById(R.id.content_title)).getText().toString());

		// Opening the keyboard hides the toolbar, which gives the comment input more room, and
		// closing it shows the toolbar again.
		rotated.onKeyboardChanged(true, 600);
		assertEquals(View.GONE, rotated.findViewById(R.id.content_toolbar).getVisibility());
		rotated.onKeyboardChanged(false, 0);
		assertEquals(View.VISIBLE, rotated.findViewById(R.id.content_toolbar).getVisibility());
	}
}
