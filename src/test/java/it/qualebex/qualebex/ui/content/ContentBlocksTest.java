/*
 * Opens seeded items by id and checks each kind of block the scroll presenter builds: film cover,
 * facts, rooms and trailer, event details, a table, a web embed, a tracking pixel, a body ad,
 * locked premium text with its subscription offer, and outside links that lead to an item. show
 * keeps the item's list and its ScrollItems in fields. indexOf finds a block by class among those
 * items, and block scrolls to it and lays it out, so tests can read or click the bound row. show
 * has to run first, because the other helpers read the fields it sets.
 */
package it.qualebex.qualebex.ui.content;

import static it.qualebex.qualebex.ui.content.ContentActivityTest.open;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.row;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.StartChainTest;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.ui.content.scroll.AnalyticsTrackHolder;
import it.qualebex.qualebex.ui.content.scroll.ContentBillingHolder;
import it.qualebex.qualebex.ui.content.scroll.DetailContentHolder;
import it.qualebex.qualebex.ui.content.scroll.EncryptedTextHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmCoverHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmInfoHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmRoomHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.content.scroll.TableContentHolder;
import it.qualebex.qualebex.ui.content.scroll.TextHolder;
import it.qualebex.qualebex.ui.content.scroll.WebContentHolder;

public class ContentBlocksTest extends ServerTest {

	/**
	 * Comments list of the item last opened by show; its adapter positions match the indexes in
	 * items.
	 */
	private RecyclerView list;
	/**
	 * The blocks the fragment built for the item, in list order; indexOf searches them.
	 */
	private ScrollPresenter.ScrollItems items;

	private void show(String id) {
		ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) shown(open(id));
		list = fragment.commentsRecycler;
		items = fragment.scrollItems;
	}

	private int indexOf(Class<?> kind) {
		// Linear scan that returns the first index whose item is an instance of kind, or -1 when
		// there is none; subclasses of kind match too.
		for (int i = 0; i < items.size(); i++) if (kind.isInstance(items.get(i))) return i;
		return -1;
	}

	/** The row of the first block of kind, laid out. */
	private View block(Class<?> kind) {
		int position = indexOf(kind);
		// Scrolling first brings the position into the laid-out range, because row only lays the
		// list out over a fixed height from its current scroll offset.
		list.scrollToPosition(position);
		return row(list, position);
	}

	private static String text(View row) {
		// Each block kind read through this helper shows its text in the view with id
		// content_block_text.
		return ((TextView) row.findViewById(R.id.content_block_text)).getText().toString();
	}

	@Test
	public void aFilmShowsItsCoverFactsTrailerAndRooms() {
		show("1009");
		// The cover is checked on the item model rather than on a row, by asking the image for its
		// HIGH quality original.
		FilmCoverHolder.FilmCoverImage cover = (FilmCoverHolder.FilmCoverImage) items.get(indexOf(FilmCoverHolder.FilmCoverImage.class));
		assertTrue(cover.image.getOriginal(ContentImage.Quality.HIGH).endsWith("film-maestro-locandina.jpg"));
		assertTrue(text(block(FilmInfoHolder.FilmInfoItem.class)).startsWith("Drammatico"));
		assertEquals("Cinema Modernissimo, sala 2: 18:30, 21:00", text(block(FilmRoomHolder.FilmRoomItem.class)));
		block(FilmTrailerHolder.FilmTrailerItem.class).performClick();
		// The list's context is the activity hosting the fragment, so that activity's shadow
		// records the player the trailer click started.
		Intent trailer = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		assertEquals(VideoFullscreenActivity.class.getName(), trailer.getComponent().getClassName());
		assertTrue(trailer.getStringExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA).endsWith("film-maestro-trailer.mp4"));
	}

	@Test
	public void anEventShowsItsDetails() {
		show("1006");
		// The event's details are consecutive DetailContentItem rows: the place, then the dates,
		// then the entry price.
		int first = indexOf(DetailContentHolder.DetailContentItem.class);
		assertEquals("Maschio Angioino", text(row(list, first)));
		assertTrue(text(row(list, first + 1)).startsWith("Dal "));
		assertEquals("Ingresso: Gratis", text(row(list, first + 2)));
	}

	@Test
	public void aNewsItemShowsItsTableWebEmbedAdAndTracking() {
		show("1013");
		// The table block holds its own RecyclerView, here with three rows.
		RecyclerView table = block(TableContentHolder.TableContentItem.class).findViewById(R.id.header_table);
		assertEquals(3, table.getAdapter().getItemCount());
		WebView embed = block(WebContentHolder.WebContentItem.class).findViewById(R.id.content_web);
		// The embed is loaded as HTML data with a base URL, not as a URL, so the test inspects the
		// loaded data.
		assertTrue(shadowOf(embed).getLastLoadDataWithBaseURL().data.contains("embed/lungomare"));
		WebView track = block(AnalyticsTrackHolder.AnalyticsTrackItem.class).findViewById(R.id.content_web);
		// The tracking block loads its pixel URL directly, with the item's id in the query.
		assertEquals("https://www.analytics.example/pixel.gif?item=1013", shadowOf(track).getLastLoadedUrl());

		// the web ad of the item's configuration, placed in the body after the table, shows once its page holds a link
		int ad = indexOf(AdvHolder.AdvItem.class);
		// The ad comes from the item's configuration and sits right after the table in the body.
		assertEquals(indexOf(TableContentHolder.TableContentItem.class) + 1, ad);
		View adView = block(AdvHolder.AdvItem.class);
		WebView adWeb = adView.findViewById(R.id.content_web);
		assertTrue(shadowOf(adWeb).getLastLoadDataWithBaseURL().data.contains("Pizzeria del Golfo"));
		// The ad row starts hidden and stays so until its page is found to contain a link.
		assertEquals(View.GONE, adView.getVisibility());
		// Finishing the page makes the holder evaluate JavaScript in it; the callback receives the
		// script's result as a JSON-encoded string.
		shadowOf(adWeb).getWebViewClient().onPageFinished(adWeb, null);
		// A result holding an anchor shows the row.
		shadowOf(adWeb).getLastEvaluatedJavascriptCallback().onReceiveValue("\"\\u003Ca href=\\\"https://www.sponsor.example/\\\">Pizzeria\\u003C/a>\"");
		assertEquals(View.VISIBLE, adView.getVisibility());
		// An empty result hides the row again, so its visibility follows the latest answer.
		shadowOf(adWeb).getLastEvaluatedJavascriptCallback().onReceiveValue("\"\"");
		assertEquals(View.GONE, adView.getVisibility());
	}

	@Test
	public void aPremiumItemKeepsItsTextLockedAndOffersTheSubscription() {
		show("1012");
		// A premium item builds no plain text block at all.
		assertEquals(-1, indexOf(TextHolder.TextItem.class));
		EncryptedTextHolder.EncryptedTextItem locked = (EncryptedTextHolder.EncryptedTextItem) items.get(indexOf(EncryptedTextHolder.EncryptedTextItem.class));
		// The item holds its body only in encrypted form, so a phrase of the plain text does not
		// appear in it.
		assertFalse(locked.encrypted.contains("Taglio del nastro"));
		// The row shows the locked message instead of the text.
		assertEquals(list.getContext().getString(R.string.content_locked), text(block(EncryptedTextHolder.EncryptedTextItem.class)));
		block(ContentBillingHolder.ContentSubItem.class).performClick();
		Intent store = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		// The subscription block opens a store page through ACTION_VIEW rather than through a
		// screen of the app.
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("store"));
	}

	@Test
	public void anOutsideLinkToAnItemPageOpensTheItemALinkToNoItemCloses() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.portal.example/cronaca/vomero-isola-pedonale-scarlatti-1005.html"));
		// The manifest sends such web links to MainActivity, which resolves them to an item.
		assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
		// The main screen starts the item screen for the link it resolved.
		Intent opened = StartChainTest.started(main);
		assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
		ContentActivity item = open(opened);
		assertEquals("Vomero, nuova isola pedonale in via Scarlatti", item.content.getTitle());

		// A page that matches no item still opens the item screen, which then finishes and shows a
		// toast.
		link.setData(Uri.parse("https://www.portal.example/cronaca/pagina-inesistente.html"));
		main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
		ContentActivity missing = open(StartChainTest.started(main));
		assertTrue(missing.isFinishing());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
