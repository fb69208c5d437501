/*
 * Robolectric tests of the settings screens, each driving one screen against the server: password
 * change, notification toggles, account deletion, bookmarks, hidden content, content preferences,
 * the cities list and support. The small helpers open a screen with a plain Intent, reach the
 * settings_list container several screens share, and fill text fields. Most tests change something
 * through the UI and then poll the server through a controller until the change shows up there,
 * since the screens send their requests asynchronously.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.settings.CitiesActivity;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;

public class SettingsScreensTest extends ServerTest {

	/**
	 * Builds and runs the activity through create, start and resume with an empty Intent, so it
	 * fits only screens that need no extras.
	 */
	static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/**
	 * Several settings screens put their rows, in display order, inside this one container, so
	 * rows are reached by index.
	 */
	static LinearLayout rows(Activity a) {
		return a.findViewById(R.id.settings_list);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void changePasswordShowsTheServersRefusalThenChangesIt() throws Exception {
		signIn();
		ChangePasswordActivity a = open(ChangePasswordActivity.class);
		// The current password is wrong while the new one and its confirmation match, so only the
		// server can refuse the change.
		type(a, R.id.change_password_current, "Sbagliata1");
		type(a, R.id.change_password_confirm, "Nuova12345");
		type(a, R.id.change_password_new, "Nuova12345");
		a.submitButton.performClick();
		await(() -> "La password attuale non è corretta".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the loading view must be hidden again, or the screen would stay
		// blocked.
		assertEquals(View.GONE, a.loadingView.getVisibility());

		// Only the current password is corrected; the other two fields still hold the new password
		// from before.
		type(a, R.id.change_password_current, "Password1");
		a.submitButton.performClick();
		await(a::isFinishing);
		Answer<UserModel> user = new Answer<>();
		// Signing in with the new password and getting u1 back shows the server really stored it.
		new UserController(ui).signInWithEmailAndPassword("email", "mario.rossi@example.com", "Nuova12345", user);
		assertEquals("u1", user.get().getId());
	}

	@Test
	public void notificationTogglesAreSavedOnTheServer() throws Exception {
		signIn();
		// The notification permission is granted before the screen opens, so the screen starts
		// with it already in place.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		NotificationSettingsActivity a = open(NotificationSettingsActivity.class);
		// The switches stay disabled until the screen has loaded the current settings, so waiting
		// for one to become enabled means loading is done.
		await(() -> a.newsLetterRow.switchView.isEnabled());
		assertTrue(a.newsLetterRow.switchView.isChecked());
		a.newsLetterRow.switchView.performClick();
		await(() -> {
			Answer<Boolean> newsletter = new Answer<>();
			new PushNotificationCtrl(ui).getNewsLetter(newsletter);
			return !newsletter.get();
		});

		// Global push starts off; turning it on must enable push, hide the progress view and make
		// the per-topic row usable.
		assertFalse(a.globalNotificationRow.switchView.isChecked());
		a.globalNotificationRow.switchView.performClick();
		await(() -> a.pushNotificationCtrl.isEnabled() && a.progressContainer.getVisibility() == View.GONE);
		assertTrue(a.globalNotificationRow.switchView.isChecked());
		assertTrue(a.todayNotificationRow.switchView.isEnabled());

		a.findViewById(R.id.notification_system).performClick();
		// The system row hands over to Android's own notification settings for the app.
		assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void deleteAccountFromTheAccountScreen() throws Exception {
		signIn();
		ProfileActivity profile = open(ProfileActivity.class);
		// The first row of the account screen starts DeleteAccountActivity; that screen is then
		// opened separately because Robolectric does not follow started Intents.
		rows(profile).getChildAt(0).performClick();
		assertEquals(DeleteAccountActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

		DeleteAccountActivity a = open(DeleteAccountActivity.class);
		rows(a).getChildAt(0).performClick();
		await(a::isFinishing);
		// Deleting signs the user out locally and sends them to the main screen.
		assertFalse(QualeBexSession.getInstance(a).isLoggedIn());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Answer<UserModel> user = new Answer<>();
		new UserController(ui).signInWithEmailAndPassword("email", "mario.rossi@example.com", "Password1", user);
		// The old credentials must now give an error, showing the account is gone on the server as
		// well.
		user.error();
	}

	@Test
	public void bookmarksListTheLikedItems() throws Exception {
		signIn();
		BookmarksActivity a = open(BookmarksActivity.class);
		// The signed-in user has one liked item, so one row is expected.
		await(() -> rows(a).getChildCount() == 1);
		assertEquals(View.GONE, a.loadingView.getVisibility());
		rows(a).getChildAt(0).performClick();
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
		// The row opens the content screen with a URL that carries the item's id 1003.
		assertTrue(opened.getStringExtra(ContentActivity.URL_KEY).contains("1003"));
	}

	@Test
	public void hiddenContentShownAgainFromEditUserFollow() throws Exception {
		signIn();
		Answer<Dislike> hidden = new Answer<>();
		// Author u3 is hidden on the server before the screen opens, so the list holds exactly
		// that one entry.
		new DislikeCtrl(ui).enableDislike(new Dislike(new JSONObject("{\"id\":\"u3\",\"name\":\"Luca Bianchi\",\"content_type\":\"author\","
				+ "\"content_id\":\"u3\",\"domain\":\"https://www.portal.example/~shared/do/api/mobile-app/\",\"data\":{\"type\":\"author\"}}")), hidden);
		hidden.get();
		EditUserFollowActivity a = open(EditUserFollowActivity.class);
		await(() -> a.followAdapter.getItemCount() == 1);
		assertEquals(View.GONE, a.progressContainer.getVisibility());
		androidx.recyclerview.widget.RecyclerView rv = a.findViewById(R.id.settings_rv);
		// A RecyclerView creates its child views only after measure and layout; without these two
		// calls getChildAt(0) would return null.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1000, 2000);
		UserRowView row = (UserRowView) rv.getChildAt(0);
		assertEquals("Luca Bianchi", row.titleView.getText().toString());
		// A checked switch here means the author is hidden; turning it off must remove the dislike
		// on the server, which the poll waits for.
		assertTrue(row.switchView.isChecked());
		row.switchView.performClick();
		await(() -> {
			Answer<List<Dislike>> left = new Answer<>();
			new DislikeCtrl(ui).getUserDislikes("app", "author", left);
			return left.get().isEmpty();
		});
	}

	@Test
	public void preferencesHideAKindOfContentOnTheServer() throws Exception {
		signIn();
		it.qualebex.qualebex.ui.settings.PreferenceActivity a = open(it.qualebex.qualebex.ui.settings.PreferenceActivity.class);
		await(() -> rows(a).getChildCount() > 0);
		UserRowView row = (UserRowView) rows(a).getChildAt(0);
		// The first preference starts unchecked; the poll passes once the server reports it as
		// enabled.
		assertFalse(row.switchView.isChecked());
		row.switchView.performClick();
		await(() -> {
			Answer<List<Dislike>> prefs = new Answer<>();
			new DislikeCtrl(ui).getDislikePrefs(prefs);
			return prefs.get().get(0).isEnabled();
		});
	}

	@Test
	public void citiesOpenTheirStorePageAndSupportShowsTheDensity() {
		CitiesActivity a = open(CitiesActivity.class);
		RecyclerView cities = a.findViewById(R.id.settings_rv);
		// The cities list holds four rows; the third opens the store page of its app.
		await(() -> cities.getChildCount() == 4);
		cities.getChildAt(2).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=it.qualebex.romatoday", shadowOf(a).getNextStartedActivity().getDataString());
		// a tap on a row while the list is being refreshed, before it is laid out again, opens nothing
		cities.getAdapter().notifyDataSetChanged();
		cities.getChildAt(1).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		SupportActivity s = open(SupportActivity.class);
		// Four taps on the third support row reveal the density view.
		for (int i = 0; i < 4; i++)
			rows(s).getChildAt(2).performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.main_density).getVisibility());
		rows(s).getChildAt(0).performClick();
		// The first support row opens a view Intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(s).getNextStartedActivity().getAction());
	}
}
