/*
 * Tests the notifications tab of MainActivity. For a signed-in user, three notifications are
 * listed in order, an unread count of 2 shows in both the header and the tab badge, and each row
 * opens a different screen or none. A load while the server is stopped shows an error view whose
 * click retries. show opens the tab and waits for loading to end; row runs the main looper so the
 * RecyclerView has laid out its holders before one is looked up.
 */
package it.qualebex.qualebex.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

public class NotificationsFragmentTest extends ServerTest {

	/**
	 * Set by show, then read by row and by the tests.
	 */
	MainActivity activity;
	NotificationsFragment fragment;

	void show() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.tab_notifications).performClick();
		// MainActivity keeps its fragments in a map keyed by the tag "NOTIFICATIONS_FRAGMENT".
		fragment = (NotificationsFragment) activity.fragments.get("NOTIFICATIONS_FRAGMENT");
		// loading also turns false after a failed load, so the error test can use the same wait.
		await(() -> !fragment.loading);
	}

	View row(int position) {
		RecyclerView list = fragment.getView().findViewById(R.id.notifications_rv);
		// findViewHolderForAdapterPosition returns null for a position that is not laid out, which
		// would throw a NullPointerException on the next line. Idling first lets layout happen.
		shadowOf(Looper.getMainLooper()).idle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void myInboxShowsWithItsUnreadCountAndOpensTheItemOrTheComment() throws Exception {
		signIn();
		show();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 3; i++)
			titles.add(((TextView) row(i).findViewById(R.id.notification_title)).getText().toString());
		assertEquals(List.of("Nuova risposta", "Ultim'ora", "Benvenuto"), titles);
		TextView unread = fragment.getView().findViewById(R.id.notifications_unread);
		// The unread label becomes visible later than the list, so its visibility is awaited
		// rather than read at once.
		await(() -> unread.getVisibility() == View.VISIBLE);
		assertEquals("2 non lette", unread.getText().toString());
		assertEquals("2", ((TextView) activity.findViewById(R.id.notifications_badge)).getText().toString());

		// Row 0, a reply, opens ContentNotificationActivity with the URL of item 1001 and the
		// comment id "c1". Row 1 opens ContentActivity for item 1002. Row 2 starts nothing.
		row(0).performClick();
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentNotificationActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(ContentCtrl.getContentUrl(APICtrl.API, "1001"), comment.getStringExtra(ContentActivity.URL_KEY));
		assertEquals("c1", comment.getStringExtra("KEY_COMMENT_ID"));
		row(1).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(ContentCtrl.getContentUrl(APICtrl.API, "1002"), opened.getStringExtra(ContentActivity.URL_KEY));
		row(2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aFailedLoadShowsTheErrorThatRetries() throws Exception {
		signIn();
		// The server is stopped before the tab opens, so the first load fails.
		server.stop();
		show();
		View error = fragment.getView().findViewById(R.id.notifications_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		error.performClick();
		// The click hides the error while it retries. The server is still down, so the retry fails
		// and the error shows again.
		assertEquals(View.GONE, error.getVisibility());
		await(() -> error.getVisibility() == View.VISIBLE);
	}
}
