/*
 * Checks links into items. A link in an item's text opens the linked item in the app or, for
 * another site, the browser. A comment push opens the notification screen's comments focused on
 * the pushed comment. The first test rewrites the seeded item's body in the test server's store
 * through reflection before opening the item, so the body holds one link to an item page and one
 * to another site.
 */
package it.qualebex.qualebex.ui.content;

import static it.qualebex.qualebex.ui.content.ContentActivityTest.open;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.row;
import static it.qualebex.qualebex.ui.content.ContentActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.StartChainTest;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.views.LinkTextView;

public class ContentLinksTest extends ServerTest {

	@Test
	public void anInTextLinkOpensItsItemInTheAppOrTheBrowser() throws Exception {
		// field reads private fields: the server's store, then its items map keyed by item id; a
		// change to "body" shows in later responses for that item.
		Map<String, Map<String, Object>> items = field(field(server, "store"), "items");
		items.get("1001").put("body", "<p>Vedi <a href=\"https://www.portal.example/politica/piano-periferie-approvato-1002.html\">il piano</a>"
				+ " e <a href=\"https://www.altro.example/pagina\">un altro sito</a></p>");
		ContentActivity item = open("1001");
		ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) shown(item);
		// Row 3 of the item is its text, shown in a LinkTextView.
		LinkTextView text = (LinkTextView) row(fragment.commentsRecycler, 3);
		// One RedirectSpan per anchor, in the order the anchors appear in the text.
		LinkTextView.RedirectSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), LinkTextView.RedirectSpan.class);
		assertEquals(2, links.length);

		// The span's onClick is called directly, as a tap on the link would call it.
		links[0].onClick(text);
		// The item-page link is resolved in the app; its content URL ends with the linked item's
		// id.
		Intent opened = StartChainTest.started(item);
		assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getStringExtra(ContentActivity.URL_KEY).endsWith("id=1002"));
		// The source extra must be 8; the default 0 makes the assertion fail if the extra is
		// missing.
		assertEquals(8, opened.getIntExtra(ContentActivity.SOURCE_KEY, 0));

		links[1].onClick(text);
		// The other site's link leaves the app with ACTION_VIEW and the link unchanged.
		Intent browser = org.robolectric.Shadows.shadowOf(item).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.altro.example/pagina", browser.getDataString());
	}

	@Test
	public void aCommentPushShowsTheCommentsOnThatComment() {
		Intent push = new Intent().setClassName("it.qualebex.qualebex", ContentNotificationActivity.class.getName())
				.putExtra(ContentActivity.URL_KEY, ContentCtrl.getContentUrl(APICtrl.API, "1001")).putExtra("KEY_COMMENT_ID", "c1");
		ContentNotificationActivity activity = Robolectric.buildActivity(ContentNotificationActivity.class, push).setup().get();
		// The comments fragment is added only after the item has loaded.
		await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container) != null);
		CommentsFragment comments = (CommentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container);
		// The presenter stays null until the comments are loaded.
		await(() -> comments.presenter != null);
		// All three seed comments are listed, with focus on the comment named by KEY_COMMENT_ID.
		assertEquals(3, comments.recyclerView.getAdapter().getItemCount());
		assertEquals("c1", comments.focused.getId());

		// an unknown comment shows the comments from the top
		push.putExtra("KEY_COMMENT_ID", "c99");
		ContentNotificationActivity unknown = Robolectric.buildActivity(ContentNotificationActivity.class, push).setup().get();
		await(() -> unknown.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container) != null);
		CommentsFragment all = (CommentsFragment) unknown.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container);
		await(() -> all.presenter != null);
		assertEquals(3, all.recyclerView.getAdapter().getItemCount());
		// An unknown comment id leaves focused null while still listing all three comments.
		assertEquals(null, all.focused);

		// An unknown item: only the error toast is checked.
		push.putExtra(ContentActivity.URL_KEY, ContentCtrl.getContentUrl(APICtrl.API, "9999"));
		Robolectric.buildActivity(ContentNotificationActivity.class, push).setup();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
