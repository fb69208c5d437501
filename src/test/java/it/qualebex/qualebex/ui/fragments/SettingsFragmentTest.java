/*
 * Checks the profile tab's settings screen for a guest and for a signed-in user: which sections
 * show, which screen each row starts, the header built from the stored user, and the sign-out
 * dialog. show() builds MainActivity, taps the profile tab and returns the fragment's root view,
 * so each call reads the session as it stands then. signInWithProfile() signs in, then rewrites
 * the stored user JSON with a display name, city and zone that the header and zone rows read. It
 * must run before show().
 */
package it.qualebex.qualebex.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;

public class SettingsFragmentTest extends ServerTest {

	MainActivity host;

	View show() {
		host = Robolectric.buildActivity(MainActivity.class).setup().get();
		host.findViewById(R.id.tab_profile).performClick();
		return host.fragments.get("SETTINGS_FRAGMENT").getView();
	}

	/** Signs in and keeps the user with the name and zone the header shows. */
	void signInWithProfile() throws Exception {
		UserModel user = signIn();
		// The id, token and email from signIn() are kept so the rewritten user stays the same
		// signed-in account.
		String json = new JSONObject().put("id", user.getId()).put("token", user.getToken()).put("email", user.getEmail())
				.put("display_name", "Mario Rossi").put("city", "Napoli").put("zone", "Vomero").toString();
		// commit() writes synchronously, so the profile is stored before show() reads the session.
		ui.getSharedPreferences(QualeBexSession.PREFERENCES_NAME, 0).edit().putString(QualeBexSession.USER_KEY, json).commit();
	}

	@Test
	public void guestSeesTheGuestSectionsAndRowsOpenTheirScreens() {
		View root = show();
		assertEquals(View.VISIBLE, root.findViewById(R.id.user_logged_out).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.user_logged).getVisibility());
		// A guest sees neither the account row nor the sign-out section.
		assertEquals(View.GONE, root.findViewById(R.id.row_account).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.section_logout).getVisibility());

		root.findViewById(R.id.row_support).performClick();
		assertEquals(SupportActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.row_ui_options).performClick();
		assertEquals(PreferenceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.signIn_button).performClick();
		Intent sign = shadowOf(host).getNextStartedActivity();
		assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
		// The sign-in button asks SignActivity for login mode through the "login_key" extra.
		assertTrue(sign.getBooleanExtra("login_key", false));
	}

	@Test
	public void signedInUserSeesTheHeaderAndSignsOut() throws Exception {
		signInWithProfile();
		View root = show();
		assertEquals(View.VISIBLE, root.findViewById(R.id.user_logged).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.user_logged_out).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.row_change_password).getVisibility());
		assertEquals("Mario Rossi", ((android.widget.TextView) root.findViewById(R.id.username)).getText().toString());
		// The placeholder shows the initials of "Mario Rossi": M and R.
		assertEquals("MR", ((android.widget.TextView) root.findViewById(R.id.user_placeholder_name)).getText().toString());
		// The row title is "Notizie da" followed by the stored zone, Vomero.
		assertEquals("Notizie da Vomero", ((UserRowView) root.findViewById(R.id.news_from)).titleView.getText().toString());

		root.findViewById(R.id.row_logout).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// By the time the dialog shows, the progress container must be hidden again.
		assertEquals(View.GONE, root.findViewById(R.id.progress_container).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getWindow().getDecorView().findViewById(R.id.user_dialog_confirm_btn).performClick();

		// Confirming closes the dialog, ends the session and switches the same root to the guest
		// layout without a new show().
		assertFalse(dialog.isShowing());
		assertFalse(QualeBexSession.getInstance(host).isLoggedIn());
		assertEquals(View.VISIBLE, root.findViewById(R.id.user_logged_out).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.section_logout).getVisibility());
	}

	/**
	 * Taps the view with this id and returns the short class name of the started activity,
	 * relative to the package, such as ".ui.activities.ProfileActivity".
	 */
	String opened(View root, int id) {
		root.findViewById(id).performClick();
		return shadowOf(host).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void signedInRowsOpenTheirScreens() throws Exception {
		signInWithProfile();
		View root = show();
		assertEquals(".ui.activities.ProfileActivity", opened(root, R.id.row_account));
		assertEquals(".ui.activities.ChangePasswordActivity", opened(root, R.id.row_change_password));
		assertEquals(".ui.activities.EditFollowActivity", opened(root, R.id.row_disabled));
		assertEquals(".ui.activities.EditUserFollowActivity", opened(root, R.id.row_follow_users));
		assertEquals(".ui.activities.PublicProfileActivity", opened(root, R.id.show_profile));
		assertEquals(".ui.activities.NotificationSettingsActivity", opened(root, R.id.row_notification));
		assertEquals(".ui.activities.BookmarksActivity", opened(root, R.id.row_saved_contents));
		assertEquals(".ui.settings.CitiesActivity", opened(root, R.id.row_cities));
		assertEquals(".ui.settings.ContactUsActivity", opened(root, R.id.row_contact_us));
		assertEquals(".ui.activities.CookiesPrivacyActivity", opened(root, R.id.row_privacy_row));
		root.findViewById(R.id.users_from).performClick();
		Intent users = shadowOf(host).getNextStartedActivity();
		// The title extra is built from the zone: "Utenti da" plus Vomero.
		assertEquals("Utenti da Vomero", users.getStringExtra("title"));

		// the neighbourhood's news: a channel made from the zone, its pages loaded
		root.findViewById(R.id.news_from).performClick();
		Intent zone = shadowOf(host).getNextStartedActivity();
		// ChannelActivity is built from the started intent, and its channel takes its title from
		// the zone.
		ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, zone).setup().get();
		assertEquals("Notizie da Vomero", channel.channel.getTitle());
		// Waits until more than one block item is there, then checks that the activity has not
		// finished itself.
		await(() -> channel.blockAdapter.getItemCount() > 1);
		assertFalse(channel.isFinishing());
	}

	@Test
	public void zoneRowsReadTheServersZoneOrFallBackWithoutOne() throws Exception {
		QualeBexSession session = QualeBexSession.getInstance(ui);
		// The default signIn() account is stored through updateSessionDetails; it has no zone, so
		// the logged-in section stays hidden and the users row falls back to "Utenti dalla tua
		// zona".
		session.updateSessionDetails(ui, signIn(), ui);
		View root = show();
		assertEquals(View.GONE, root.findViewById(R.id.section_logged).getVisibility());
		root.findViewById(R.id.users_from).performClick();
		assertEquals("Utenti dalla tua zona", shadowOf(host).getNextStartedActivity().getStringExtra("title"));

		// A second account whose server profile has the zone Vomero; show() builds a new screen
		// from the updated session.
		session.updateSessionDetails(ui, signIn("giulia.esposito@example.com", "Napoli2024!"), ui);
		root = show();
		assertEquals(View.VISIBLE, root.findViewById(R.id.section_logged).getVisibility());
		assertEquals("Utenti da Vomero", ((UserRowView) root.findViewById(R.id.users_from)).titleView.getText().toString());
	}

	@Test
	public void signOutDialogShowsEvenWhenTheGuestTokenIsRefused() throws Exception {
		signInWithProfile();
		// The device id is set to a single space before the screen is built, and the sign-out
		// dialog must still appear.
		android.provider.Settings.Secure.putString(ui.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, " ");
		View root = show();
		root.findViewById(R.id.row_logout).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Dismissing closes the dialog and leaves the user signed in.
		dialog.getWindow().getDecorView().findViewById(R.id.user_dialog_dismiss_btn).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(QualeBexSession.getInstance(host).isLoggedIn());
	}
}
