/*
 * Tests the profile step of a sign-up by e-mail, phone, Facebook and Google, and the edit profile
 * form opened from the settings. Each test opens ProfileActivity through open(), which also sets
 * the form's geocoder to answer with one fixed address. It then fills fields with type(), presses
 * views with click(), answers started screens with answer() and pickItem(), and checks the user
 * stored in QualeBexSession. The @Before method resets FileProvider's roots and grants the
 * permissions; the @After method clears the social sign-in state the tests set.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * The profile forms: the last step of a sign-up and the edit profile, with the avatar choice.
 */
public class ProfileActivityTest extends ServerTest {

	/**
	 * Set by open(). Every helper below reads it, so none of them may run before a test has opened
	 * the profile screen.
	 */
	ProfileActivity profile;

	@Before
	public void grant() throws Exception {
		// FileProvider keeps its roots across tests, each of which has its own cache directory
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		// Granted up front, so the location, camera and gallery paths run without a permission
		// prompt.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
	}

	/** The form's geocoder turns any point into Via Chiaia 7, Napoli. */
	void geocoder() {
		// form() returns either the sign-up fragment or the edit fragment. Both expose a geocoder
		// field, which is chosen by instanceof below.
		Fragment form = profile.form();
		// setFromLocation makes the shadow geocoder return this single address for any lookup. The
		// street, number and city asserted later come from it.
		Address address = new Address(Locale.ITALY);
		address.setLocality("Napoli");
		address.setThoroughfare("Via Chiaia");
		address.setSubThoroughfare("7");
		address.setLatitude(40.8359);
		address.setLongitude(14.2458);
		shadowOf(form instanceof SignUpProfileFragment ? ((SignUpProfileFragment) form).geocoder : ((UserProfileFragment) form).geocoder)
				.setFromLocation(Collections.singletonList(address));
	}

	@After
	public void noSocialAccount() {
		// Clears both the static fields the tests assign and Facebook's current token and profile.
		// Without this, one test's social account could sign in the main screen of the next test.
		LoginManager.userAccessToken = null;
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
		GoogleSignIn.userAccount = null;
	}

	/**
	 * Runs every task queued on the main looper, so work posted by a click and dialog callbacks
	 * are done before the next assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks and then idles, so the effects the click posts are applied before the caller goes on.
	 */
	void click(int id) {
		profile.findViewById(id).performClick();
		idle();
	}

	/**
	 * setText fires the field's TextWatchers, so views derived from the text, such as the initials
	 * and the bio counter, update without any other step.
	 */
	void type(int id, String text) {
		((TextView) profile.findViewById(id)).setText(text);
	}

	/** The screen the profile step started for a result, answered with data. */
	Intent answer(Intent data) {
		// Delivers RESULT_OK with data to the intent the screen started last, as if that screen
		// had finished. It returns the started intent so the caller can check where it pointed.
		Intent started = shadowOf(profile).getNextStartedActivity();
		shadowOf(profile).receiveResult(started, Activity.RESULT_OK, data);
		idle();
		return started;
	}

	void pickItem(int which) {
		// Clicks item which of the latest AlertDialog. In the avatar dialog the callers use 0 for
		// the avatar grid, 1 for the camera and 2 for the gallery.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
		idle();
	}

	/** The location picker answers with a point, that the geocoder turns into Via Chiaia 7, Napoli. */
	void pickAddress(int id) {
		click(id);
		// The map screen's answer carries latitude and longitude under the picker's extra keys.
		// The assertion then confirms that the click had opened MapActivity.
		Intent map = answer(new Intent().putExtra("activity.loc.picker.latitude", 40.8359).putExtra("activity.loc.picker.longitude", 14.2458));
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
	}

	/** The avatar dialog's first item, then the second avatar of the grid. */
	String chooseAvatar() {
		click(R.id.profile_image_upload);
		pickItem(0);
		Intent intent = shadowOf(profile).getNextStartedActivity();
		SelectAvatarActivity select = Robolectric.buildActivity(SelectAvatarActivity.class, intent).setup().get();
		RecyclerView grid = select.findViewById(R.id.avatars_rv);
		await(() -> grid.getAdapter().getItemCount() > 1 && grid.findViewHolderForAdapterPosition(1) != null);
		// Taps the first avatar, then the second. The second tap must leave only position 1
		// selected, clear the first avatar's flag and finish the grid screen.
		grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.avatar_iv).performClick();
		grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.avatar_iv).performClick();
		assertTrue(select.isFinishing());
		assertEquals(1, select.avatarAdapter.selectedPosition);
		assertFalse(select.avatarAdapter.avatars.get(0).selected);
		// The grid screen was built separately, so its result is handed back by hand to the
		// profile screen under the intent that started it.
		shadowOf(profile).receiveResult(intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		idle();
		// Returns the AVATAR_ID extra of that result, which is a2 for the second avatar.
		return shadowOf(select).getResultIntent().getStringExtra("AVATAR_ID");
	}

	/** A code sent to the contact, then the profile step as the create-password step opens it. */
	void openSignUp(String contact, SignActivity.SignUpType type) {
		// The login field name follows the sign-up type: msisdn for a phone number, e_mail for any
		// other type.
		String login = type == SignActivity.SignUpType.MSISDN ? "msisdn" : "e_mail";
		Heard<JSONObject> sent = new Heard<>();
		// A code is requested from the AUTH end point first, so the server holds a pending code
		// for this contact before the sign screen is built.
		new UserController(ui).start(login, UserController.EndPoint.AUTH, contact, sent);
		sent.get();
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		// pendingCode supplies the code the server issued for authenticate. The profile step
		// therefore carries a pin the server accepts, together with the password.
		sign.editProfile(contact, server.pendingCode("authenticate", contact), "Nuova2026x", type);
		open(shadowOf(sign).getNextStartedActivity());
	}

	void open(Intent intent) {
		// The target is asserted first, so a wrong screen fails here rather than on a later cast.
		assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
		profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		// Idled before geocoder() runs, so the form fragment exists when it is looked up.
		idle();
		geocoder();
	}

	/** Confirming the thank-you page leads to the main screen. */
	void thankYouThenMain() {
		// Both a showing thank-you dialog and a logged-in session are required before its button
		// is pressed.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& QualeBexSession.getInstance(profile).isLoggedIn());
		// The positive button must set RESULT_OK and start MainActivity, as the two checks below
		// confirm.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
		assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	UserModel user() {
		return QualeBexSession.getInstance(profile).getUser();
	}

	@Test
	public void signUpWithEmailAddressByPickerAndChosenAvatar() {
		openSignUp("paola.neri@example.com", SignActivity.SignUpType.EMAIL);
		assertEquals("paola.neri@example.com", ((TextView) profile.findViewById(R.id.profile_email)).getText().toString());
		type(R.id.profile_user_name, "Paola");
		type(R.id.profile_user_last_name, "Neri");
		// The placeholder shows the first letters of the first and last name as they are typed.
		assertEquals("PN", ((TextView) profile.findViewById(R.id.profile_placeholder_name)).getText().toString());
		pickAddress(R.id.profile_user_address);
		// The map container becomes visible once an address has been picked.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_user_map_container).getVisibility());
		assertEquals("a2", chooseAvatar());
		click(R.id.profile_confirm_btn_container);
		thankYouThenMain();
		assertEquals("paola.neri@example.com", user().getEmail());
		// The avatar id is checked in the user's JSON, under avatar_id.
		assertTrue(user().toJson().contains("\"avatar_id\":\"a2\""));
		assertEquals("Napoli", user().getCity());
	}

	/** A photo taken with the camera (a real JPEG at the file the picker named). */
	void takePhoto() throws Exception {
		click(R.id.profile_image_upload);
		pickItem(1);
		// The camera intent must be ACTION_IMAGE_CAPTURE. The form keeps the target file in
		// imagePath, and the test writes a JPEG there itself.
		Intent camera = shadowOf(profile).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Fragment form = profile.form();
		String path = form instanceof SignUpProfileFragment ? ((SignUpProfileFragment) form).imagePath : ((UserProfileFragment) form).imagePath;
		jpeg(new File(Uri.parse(path).getPath()));
		// Answered with RESULT_OK and no data: the photo is expected at the path the form named,
		// not in the result.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
	}

	/**
	 * Writes a 40 by 30 ARGB_8888 bitmap as a JPEG at quality 90, so the file can be decoded and
	 * uploaded.
	 */
	static void jpeg(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void signUpWithPhoneAddressByGpsAndPhotoUpload() throws Exception {
		openSignUp("393337778899", SignActivity.SignUpType.MSISDN);
		type(R.id.profile_user_name, "Ciro");
		type(R.id.profile_user_last_name, "Esposito");
		LocationManager locations = (LocationManager) profile.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled before the map button is pressed. The form then waits for a fix rather
		// than offering the location settings, and simulateLocation delivers the point.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		click(R.id.profile_map_btn_container);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.8359);
		here.setLongitude(14.2458);
		shadowOf(locations).simulateLocation(here);
		idle();
		// The geocoded point is shown as street, number, then city.
		assertEquals("Via Chiaia 7, Napoli", ((TextView) profile.findViewById(R.id.map_address)).getText().toString());
		takePhoto();
		assertNotNull(((SignUpProfileFragment) profile.form()).imagePath);
		click(R.id.profile_confirm_btn_container);
		thankYouThenMain();
		assertEquals("393337778899", user().getPhone());
		// The image URL must contain the server's /media/upload/ path, so the photo was sent.
		assertTrue(user().getImage(), user().getImage().contains("/media/upload/"));
	}

	@Test
	public void signUpErrors() throws Exception {
		openSignUp("rosa.bruno@example.com", SignActivity.SignUpType.EMAIL);
		// The confirm button checks the fields in order: first name, then last name, then
		// location. Each click shows only the toast for the first missing one.
		click(R.id.profile_confirm_btn_container);
		assertEquals(profile.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
		type(R.id.profile_user_name, "Rosa");
		click(R.id.profile_confirm_btn_container);
		assertEquals(profile.getString(R.string.surname_empty), ShadowToast.getTextOfLatestToast());
		type(R.id.profile_user_last_name, "Bruno");
		click(R.id.profile_confirm_btn_container);
		assertEquals(profile.getString(R.string.new_content_location_missing), ShadowToast.getTextOfLatestToast());
		pickAddress(R.id.profile_user_address);
		takePhoto();
		// the code has been used meanwhile: the upload is refused with the server's text
		((SignUpProfileFragment) profile.form()).pin = "000000".equals(server.pendingCode("authenticate", "rosa.bruno@example.com")) ? "111111" : "000000";
		click(R.id.profile_confirm_btn_container);
		// The toast carries the server's own message. The session stays logged out, and the
		// progress view is hidden again.
		await(() -> "Il codice di verifica non è corretto o è scaduto".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(QualeBexSession.getInstance(profile).isLoggedIn());
		assertEquals(View.GONE, profile.findViewById(R.id.progress_container).getVisibility());
	}

	@Test
	public void facebookNewUserSignsUpFromTheProfileStep() {
		LoginManager.userAccessToken = new AccessToken("fb-token-nuovo");
		// The Facebook profile supplies the names. The first name is filled in and the last name
		// field is disabled, as asserted once the profile step opens.
		Profile.setCurrentProfile(new Profile("fb-nuovo", "nuovo.fb@example.com", "Teresa Amato"));
		SignActivity.openSign(ui, false, true);
		SignActivity sign = Robolectric.buildActivity(SignActivity.class, shadowOf(ui).getNextStartedActivity()).setup().get();
		sign.getSupportFragmentManager().findFragmentById(R.id.sign_container).requireView().findViewById(R.id.signup_facebook_btn).performClick();
		// The profile step is started after the server replies, so the started intent is peeked
		// until it appears.
		await(() -> shadowOf(sign).peekNextStartedActivity() != null);
		open(shadowOf(sign).getNextStartedActivity());
		assertEquals("Teresa", ((TextView) profile.findViewById(R.id.profile_user_name)).getText().toString());
		assertFalse(profile.findViewById(R.id.profile_user_last_name).isEnabled());
		pickAddress(R.id.profile_user_address);
		click(R.id.profile_confirm_btn_container);
		thankYouThenMain();
		assertEquals("Teresa Amato", user().getDisplayName());
	}

	@Test
	public void googleNewUserSignsUpFromTheProfileStep() {
		GoogleSignIn.userAccount = new GoogleSignInAccount("google-token-nuovo", "nuovo.google@example.com", "Sara Greco");
		SignActivity.openSign(ui, false, true);
		SignActivity sign = Robolectric.buildActivity(SignActivity.class, shadowOf(ui).getNextStartedActivity()).setup().get();
		sign.getSupportFragmentManager().findFragmentById(R.id.sign_container).requireView().findViewById(R.id.signup_google_btn).performClick();
		// The Google sign-in screen is answered with an empty RESULT_OK intent; the account used
		// is the one assigned to GoogleSignIn.userAccount above.
		shadowOf(sign).receiveResult(shadowOf(sign).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		await(() -> shadowOf(sign).peekNextStartedActivity() != null);
		open(shadowOf(sign).getNextStartedActivity());
		// the profile step asks the Google account again, for its id token and names
		answer(new Intent());
		// The last name comes from the Google account's display name.
		assertEquals("Greco", ((TextView) profile.findViewById(R.id.profile_user_last_name)).getText().toString());
		pickAddress(R.id.profile_user_address);
		click(R.id.profile_confirm_btn_container);
		thankYouThenMain();
		assertEquals("Sara Greco", user().getDisplayName());
	}

	@Test
	public void aGoogleSignUpRefusedAfterTheFormWasLeftEndsQuietly() {
		// a Google profile already registered: the server refuses its sign-up
		GoogleSignIn.userAccount = new GoogleSignInAccount("google-id-token-giulia", "giulia.esposito@example.com", "Giulia Esposito");
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		// A Google sign-up is opened with an empty code and an empty password.
		sign.editProfile("giulia.esposito@example.com", "", "", SignActivity.SignUpType.GOOGLE);
		open(shadowOf(sign).getNextStartedActivity());
		answer(new Intent());
		pickAddress(R.id.profile_user_address);
		SignUpProfileFragment form = (SignUpProfileFragment) profile.form();
		// the guest token the app's start fetched
		Answer<String> guest = new Answer<>();
		new GuestSessionCtrl(ui).fetchGuestToken(guest);
		guest.get();
		profile.findViewById(R.id.profile_confirm_btn_container).performClick();
		// The form is removed right after confirm, before the refusal arrives. Its progress view
		// must still end up hidden, even though the fragment is no longer attached.
		profile.getSupportFragmentManager().beginTransaction().remove(form).commitNow();
		await(() -> form.progressContainer.getVisibility() == View.GONE);
	}

	@Test
	public void mainScreenSignsInWithAnOpenFacebookSession() {
		// Only a current Facebook access token is set. The main screen signs in with it by itself,
		// and the server's user for that token becomes the session user.
		AccessToken.setCurrentAccessToken(new AccessToken("fb-access-token-anna"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> QualeBexSession.getInstance(main).isLoggedIn());
		assertEquals("anna.russo@example.com", QualeBexSession.getInstance(main).getUser().getEmail());
	}

	/** The edit profile opened as the settings' account row opens it. */
	UserProfileFragment editProfile() throws Exception {
		signIn();
		ProfileActivity.editProfile(ui);
		open(shadowOf(ui).getNextStartedActivity());
		UserProfileFragment form = (UserProfileFragment) profile.form();
		// The edit form loads its user after opening; userModel is non-null once that load is
		// done.
		await(() -> form.userModel != null);
		return form;
	}

	@Test
	public void editProfileSavesNamesBioYearGenderPrivacyAndAddress() throws Exception {
		UserProfileFragment form = editProfile();
		assertEquals("Mario", ((TextView) profile.findViewById(R.id.profile_user_name)).getText().toString());
		type(R.id.profile_bio, "Tifoso del Napoli");
		// The counter shows how many of 150 characters are left. The bio has 17 characters, so it
		// reads 133.
		assertEquals(String.valueOf(150 - "Tifoso del Napoli".length()), ((TextView) profile.findViewById(R.id.profile_bio_counter)).getText().toString());
		// The save button becomes activated once a field has changed.
		assertTrue(profile.findViewById(R.id.profile_save_btn).isActivated());
		click(R.id.profile_year);
		DatePickerDialog year = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month. Only the year, 1985, is shown in the field.
		year.updateDate(1985, 0, 1);
		year.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1985", ((TextView) profile.findViewById(R.id.profile_year)).getText().toString());
		// Selection 1 of the gender spinner is saved as m.
		form.genderSpinner.setSelection(1);
		click(R.id.profile_show_year);
		// The view that opens the picker depends on whether the user already has a location: the
		// map container when it is visible, the no-location row otherwise.
		pickAddress(form.mapContainer.getVisibility() == View.VISIBLE ? R.id.profile_user_map_container : R.id.profile_no_location);
		click(R.id.profile_save_btn);
		await(profile::isFinishing);
		UserModel saved = user();
		assertEquals("Tifoso del Napoli", saved.getBiography());
		assertEquals("1985", saved.getYear());
		assertEquals("m", saved.getGender());
		assertTrue(saved.isShowYear());
		assertEquals("Via Chiaia", saved.getAddress());
		// The street number is read from the JSON, under street_number.
		assertTrue(saved.toJson(), saved.toJson().contains("\"street_number\":\"7\""));
	}

	@Test
	public void editProfileUploadsAPhotoFromTheGallery() throws Exception {
		editProfile();
		click(R.id.profile_image_upload);
		// Item 2 opens the gallery with ACTION_GET_CONTENT. The answer carries a file URI to a
		// JPEG written into the cache directory.
		pickItem(2);
		File picture = new File(profile.getCacheDir(), "gallery.jpg");
		jpeg(picture);
		Intent gallery = answer(new Intent().setData(Uri.fromFile(picture)));
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// No save is pressed: the screen finishes once the gallery photo has been uploaded.
		await(profile::isFinishing);
		assertTrue(user().getImage(), user().getImage().contains("/media/upload/"));
	}

	@Test
	public void editProfileSendsTheChosenAvatar() throws Exception {
		editProfile();
		assertEquals("a2", chooseAvatar());
		click(R.id.profile_save_btn);
		await(profile::isFinishing);
		assertTrue(user().toJson().contains("\"avatar_id\":\"a2\""));
	}

	@Test
	public void editProfileErrors() throws Exception {
		editProfile();
		type(R.id.profile_user_name, " ");
		// initials of a blank first name and a new last name: the form goes on
		type(R.id.profile_user_last_name, "Bianchi");
		// A blank first name is refused with name_empty, even though a new last name was typed.
		click(R.id.profile_save_btn);
		assertEquals(profile.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
		// the position by GPS with the GPS off: its dialog leads to the location settings
		shadowOf((LocationManager) profile.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		click(R.id.profile_gps_btn);
		// The positive button of the GPS dialog must start ACTION_LOCATION_SOURCE_SETTINGS.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(profile).getNextStartedActivity().getAction());
		// a picture that can't be read is not sent
		click(R.id.profile_image_upload);
		pickItem(2);
		// The URI points at a file that was never written. The content_upload_error toast is shown
		// and the screen stays open.
		answer(new Intent().setData(Uri.fromFile(new File(profile.getCacheDir(), "mancante.jpg"))));
		assertEquals(profile.getString(R.string.content_upload_error), ShadowToast.getTextOfLatestToast());
		assertFalse(profile.isFinishing());
	}
}
