/*
 * Checks how server replies reach listeners. A JSONException thrown by onSuccess is only logged as
 * a warning under "CoreRest". An HTTP error reaches onError with the reply's text. Cancelling one
 * screen's requests silences their callbacks, while another screen's requests still answer.
 */
package it.qualebex.network.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.rest.APICtrl;

public class CoreRestTest extends ServerTest {

	@Test
	public void aJsonExceptionFromOnSuccessIsOnlyLogged() throws Exception {
		signIn();
		// These are one-element arrays because the anonymous listener may only capture effectively
		// final locals but has to count its calls.
		int[] successes = new int[1];
		int[] errors = new int[1];
		new LikeCtrl(ui).addItemReaction("1001", new CoreResponseListener<String>() {
			@Override
			public void onSuccess(String response) throws JSONException {
				successes[0]++;
				throw new JSONException("unexpected reply");
			}

			@Override
			public void onError(VolleyError error) {
				errors[0]++;
			}
		});
		// await returns at the first success. settle then keeps the looper running, so an onError
		// fired after the exception would still be counted.
		await(() -> successes[0] > 0);
		settle();
		assertEquals(1, successes[0]);
		assertEquals(0, errors[0]);
		assertTrue(ShadowLog.getLogsForTag("CoreRest").stream()
				.anyMatch(log -> log.type == Log.WARN && log.throwable instanceof JSONException));
	}

	@Test
	public void anHttpErrorReachesOnErrorWithTheRepliesDescription() throws Exception {
		signIn();
		Answer<String> like = new Answer<>();
		new LikeCtrl(ui).addLike("9999", APICtrl.API, like);
		assertEquals("Contenuto non trovato", like.error());
		assertEquals(1, like.calls);
	}

	@Test
	public void cancellingAScreensRequestsSilencesTheirCallbacks() throws Exception {
		signIn();
		Answer<List<Notification>> cancelled = new Answer<>();
		new NotificationsCtrl(ui).getPage(0, cancelled);
		ui.cancelAllRequests();

		// A second activity's request shows the server still answers. By the time its three
		// notifications arrive and the looper settles, the cancelled listener has had time to be
		// called, and it never is.
		CoreActivity other = Robolectric.buildActivity(CoreActivity.class).setup().get();
		Answer<List<Notification>> kept = new Answer<>();
		new NotificationsCtrl(other).getPage(0, kept);
		assertEquals(3, kept.get().size());
		settle();
		assertEquals(0, cancelled.calls);
	}

	/**
	 * Sleeps 10 ms and idles the main looper, 20 times over, which is about 200 ms for late
	 * main-thread answers to run.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
