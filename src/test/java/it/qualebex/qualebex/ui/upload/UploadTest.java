/*
 * End-to-end tests of the four upload kinds offered by the main screen's "+" dialog, from the
 * filled form to the item saved on the test server. open signs in, grants image and location
 * permissions, picks a kind by index and builds the screen that started. pickType or form then
 * finds the NewContentUploadFragment. Static helpers fill rows, answer the map picker or GPS with
 * a geocoded address, add a generated image and send the form. stored finds the saved item and
 * checks that the author can read it back with their token. The tests also cover back navigation,
 * media editing, dates across time zones, the delayed topic search, validation, denied
 * permissions, camera capture and a refused token.
 */
package it.qualebex.qualebex.ui.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.datepicker.MaterialDatePicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;
import it.qualebex.qualebex.dataModels.NewContent.ContentType;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * The uploads of new content, product, event and discussion, from the main screen's "+" to the
 * item stored on the stand-in server.
 */
@Config(qualifiers = "w480dp-h2400dp")
public class UploadTest extends ServerTest {

	/**
	 * Set by open; stored reads its token.
	 */
	UserModel user;

	/** Main screen, "+", the kind at index which: the upload screen it starts. */
	FragmentActivity open(int which) throws Exception {
		user = signIn();
		shadowOf(ui.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.ACCESS_FINE_LOCATION");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_upload).performClick();
		// The "+" opens an appcompat AlertDialog listing the kinds; which serves as both position
		// and id of the clicked item.
		ListView kinds = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		kinds.performItemClick(null, which, which);
		Intent started = shadowOf(main).getNextStartedActivity();
		// Builds the started activity from its class name and passes the intent, so the screen
		// receives its extras; the cast to Class<Activity> is unchecked.
		return (FragmentActivity) Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
	}

	/** The type list: taps the type with this name, then the form shows. */
	NewContentUploadFragment pickType(FragmentActivity activity, String name) {
		NewTypeUploadFragment types = (NewTypeUploadFragment) activity.getSupportFragmentManager().findFragmentByTag("NewTypeUploadFragment");
		// Waits until the types have arrived, then idles so the recycler binds a holder for each
		// one.
		await(() -> !types.types.isEmpty());
		idle();
		// Every type whose name matches is clicked, so duplicate names would each be tapped.
		for (int i = 0; i < types.types.size(); i++)
			if (types.types.get(i).getName().equals(name))
				types.typesRecycler.findViewHolderForAdapterPosition(i).itemView.performClick();
		idle();
		return form(activity);
	}

	static NewContentUploadFragment form(FragmentActivity activity) {
		// Idles first so pending fragment transactions are committed. It returns the first
		// NewContentUploadFragment; the discussion test casts the result to
		// NewDiscussionUploadFragment.
		idle();
		for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof NewContentUploadFragment)
				return (NewContentUploadFragment) f;
		throw new AssertionError("no form");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(NewContentUploadFragment form, ContentType row, String text) {
		form.getRow(row).inputField.setText(text);
	}

	/** The map picker answers with a point whose address has these parts. */
	static void pickPosition(FragmentActivity activity, NewContentUploadFragment form, String street, String number, String city) {
		((NewContentAdapter.ContentMapHolder) form.getRow(ContentType.POSITION)).clickView.performClick();
		// The POSITION row's click must have started MapActivity for a result; its intent is
		// answered below as if the user had picked a point.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertTrue(picker.intent.getComponent().getClassName().endsWith("MapActivity"));
		// The geocoder answer is set before the result arrives, so the lookup of 40.85, 14.26
		// yields this address.
		shadowOf(form.geocoder).setFromLocation(Collections.singletonList(address(street, number, city)));
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
				.putExtra(UploadFragment.LOCATION_PICK_LATITUDE, 40.85).putExtra(UploadFragment.LOCATION_PICK_LONGITUDE, 14.26));
		idle();
	}

	/** The GPS button: the device's position, whose address has these parts. */
	static void gpsPosition(FragmentActivity activity, NewContentUploadFragment form, String street, String number, String city) {
		LocationManager locationManager = activity.getSystemService(LocationManager.class);
		// GPS is enabled first, and the form's GPS button is clicked before simulateLocation,
		// which hands the fix to the listeners registered at that time.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(form.geocoder).setFromLocation(Collections.singletonList(address(street, number, city)));
		form.getRow(ContentType.POSITION).itemView.findViewById(R.id.form_gps).performClick();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(40.85);
		location.setLongitude(14.25);
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(location);
		idle();
	}

	static Address address(String street, String number, String city) {
		Address address = new Address(Locale.ITALY);
		address.setThoroughfare(street);
		address.setSubThoroughfare(number);
		address.setLocality(city);
		address.setLatitude(40.85);
		address.setLongitude(14.26);
		// Builds the line from the parts. For example, "Via Roma", "12", "Napoli" gives "Via Roma
		// 12, Napoli". The coordinates are always 40.85, 14.26, whatever the parts.
		address.setAddressLine(0, street + " " + number + ", " + city);
		return address;
	}

	/** A small image made here, picked from the gallery through the media row's add cell. */
	static void addImage(FragmentActivity activity, NewContentUploadFragment form) throws Exception {
		// An 8x8 PNG written to the cache dir gives the gallery result a real file to read.
		File file = new File(activity.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		NewContentAdapter.ContentMediaHolder media = (NewContentAdapter.ContentMediaHolder) form.getRow(ContentType.MEDIA);
		// Position 0 of the media row is the add cell; in its chooser, item 1 is the gallery and
		// item 0 is the camera, as the permission test uses it.
		media.mediaRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The picked image is added asynchronously, so the helper waits until the list holds
		// exactly one entry.
		await(() -> form.newMediaList.size() == 1);
	}

	/** Sends the form and waits for the outcome dialog; its text. */
	static String send(NewContentUploadFragment form) {
		NewContentAdapter.ActionHolder action = (NewContentAdapter.ActionHolder) form.getRow(ContentType.ACTION);
		// Fails at once if validation has kept the send button disabled.
		assertTrue(action.sendButton.isEnabled());
		action.sendButton.performClick();
		// The helper treats resultIntent becoming null as the end of the upload; the latest alert
		// dialog then holds the outcome text.
		await(() -> form.resultIntent == null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The item stored on the server, once its author can read it as any other item. */
	Map<String, Object> stored(String title) throws Exception {
		// Reaches the server's in-memory items through the fields named store and items, then
		// matches on the title.
		Map<String, Map<String, Object>> items = field(field(server, "store"), "items");
		for (Map<String, Object> item : items.values())
			if (title.equals(item.get("title"))) {
				// Reads the item back through the HTTP item endpoint with the author's token; the
				// body must contain the title.
				String url = server.baseUrl() + "/item/get/?id=" + item.get("id") + "&token=" + user.getToken();
				try (InputStream in = new URL(url).openStream()) {
					// The \A delimiter makes the scanner return the whole stream as one token.
					assertTrue(new Scanner(in).useDelimiter("\\A").next().contains(title));
				}
				return item;
			}
		throw new AssertionError("not stored: " + title);
	}

	@Test
	public void newContentGoesFromTheFormToTheServer() throws Exception {
		// Index 0 of the "+" list is new content; "Segnalazione" is one of its types.
		FragmentActivity activity = open(0);
		NewContentUploadFragment form = pickType(activity, "Segnalazione");
		type(form, ContentType.INPUT, "Buca in via Roma");
		type(form, ContentType.DESCRIPTION, "Una buca profonda davanti al civico 12");
		pickPosition(activity, form, "Via Roma", "12", "Napoli");
		// The preview is centred on the point; a tap on it opens the picker again.
		NewContentAdapter.ContentMapHolder position = (NewContentAdapter.ContentMapHolder) form.getRow(ContentType.POSITION);
		// The one-slot array receives the map from the async callback; idle runs that callback.
		GoogleMap[] map = new GoogleMap[1];
		position.mapView.getMapAsync(m -> map[0] = m);
		idle();
		// 40.85 is the latitude that pickPosition returned to the form.
		assertEquals(40.85, map[0].getCameraPosition().target.latitude, 1e-6);
		position.mapView.performClick();
		assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
		addImage(activity, form);
		assertEquals(activity.getString(R.string.content_upload_ok), send(form));
		List<?> images = (List<?>) stored("Buca in via Roma").get("images");
		assertEquals(1, images.size());
		// The stored image path, appended to the server's base URL, must answer HTTP 200.
		assertEquals(200, ((java.net.HttpURLConnection) new URL(server.baseUrl() + images.get(0)).openConnection()).getResponseCode());
	}

	@Test
	public void newProductWithItsPrice() throws Exception {
		// Index 1 is the product kind; in its form, the SWITCH row's input carries the price.
		FragmentActivity activity = open(1);
		NewContentUploadFragment form = pickType(activity, "Annuncio");
		type(form, ContentType.INPUT, "Bici da corsa");
		type(form, ContentType.DESCRIPTION, "Telaio in alluminio");
		type(form, ContentType.SWITCH, "120");
		pickPosition(activity, form, "Via Toledo", "3", "Napoli");
		addImage(activity, form);
		// The image is the cover; a long press turns on the editing of the media.
		NewContentAdapter.ContentMediaHolder media = (NewContentAdapter.ContentMediaHolder) form.getRow(ContentType.MEDIA);
		NewContentMediaHolder thumb = (NewContentMediaHolder) media.mediaRecycler.findViewHolderForAdapterPosition(0);
		assertEquals(View.VISIBLE, thumb.coverView.getVisibility());
		thumb.itemView.performLongClick();
		// The long press puts the media row into editing, so its button reads the "done" text;
		// clicking that button ends editing.
		assertEquals(activity.getString(R.string.content_media_done), media.editButton.getText().toString());
		media.editButton.performClick();
		assertFalse(media.mediaAdapter.editing);
		assertEquals(activity.getString(R.string.content_upload_ok), send(form));
		// The price is stored as the string "120".
		assertEquals("120", stored("Bici da corsa").get("price"));
		// Back from the form returns to the type list, so that fragment is found again.
		activity.onBackPressed();
		idle();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("NewTypeUploadFragment"));
	}

	@Test
	public void newEventWithItsDatesAndAllDay() throws Exception {
		// Index 2 is the event kind, which opens its form without a type list.
		FragmentActivity activity = open(2);
		NewContentUploadFragment form = form(activity);
		type(form, ContentType.INPUT, "Concerto in piazza");
		type(form, ContentType.DESCRIPTION, "Musica dal vivo");
		((NewContentAdapter.ContentFormHolder) form.getRow(ContentType.CALENDAR)).clickView.performClick();
		idle();
		MaterialDatePicker<?> picker = (MaterialDatePicker<?>) form.getChildFragmentManager().findFragmentByTag("date_range");
		// the day picked (today) shows as that day on a phone whose time zone is behind UTC
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// The default zone is changed only for the confirm click and restored in finally, so later
		// tests see the original zone.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
		try {
			picker.requireDialog().findViewById(activity.getResources().getIdentifier("confirm_button", "id", activity.getPackageName())).performClick();
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
		idle();
		// The expected text is today's UTC date in dd/MM/yyyy form.
		assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
				form.getRow(ContentType.CALENDAR).inputField.getText().toString());
		NewContentAdapter.SwitchHolder allDay = (NewContentAdapter.SwitchHolder) form.getRow(ContentType.SWITCH);
		// Turning on all day makes the date field not focusable.
		allDay.switchView.performClick();
		assertFalse(allDay.editText.isFocusable());
		gpsPosition(activity, form, "Piazza Dante", "1", "Napoli");
		assertEquals(activity.getString(R.string.content_upload_ok), send(form));
		assertNotNull(stored("Concerto in piazza").get("start"));
	}

	@Test
	public void newDiscussionWithATopicFromTheSearch() throws Exception {
		// Index 3 is the discussion kind; the wait below lets its first search finish before the
		// form is used.
		FragmentActivity activity = open(3);
		NewDiscussionUploadFragment form = (NewDiscussionUploadFragment) form(activity);
		await(() -> form.lastResults != null);
		type(form, ContentType.INPUT, "Parcheggi al Vomero");
		type(form, ContentType.DESCRIPTION, "Dove si parcheggia?");
		((NewContentAdapter.ContentFormHolder) form.getRow(ContentType.POP_UP)).clickView.performClick();
		assertTrue(form.getBottomSearchSheetDialog().isShowing());
		// Back closes the open sheet and keeps the form; with the sheet closed it leaves the screen.
		activity.onBackPressed();
		// After one back, the sheet is closed and the activity is not finishing.
		assertFalse(form.getBottomSearchSheetDialog().isShowing() || activity.isFinishing());
		((NewContentAdapter.ContentFormHolder) form.getRow(ContentType.POP_UP)).clickView.performClick();
		activity.findViewById(R.id.toolbar_search).requestFocus();
		((android.widget.EditText) activity.findViewById(R.id.toolbar_search)).setText("a");
		// Typing "a" starts a search; the test waits for it to start and for results to fill the
		// sheet.
		await(() -> form.searchStarted && !form.getBottomSearchSheetDialog().data.isEmpty());
		// A later text is searched 50 ms after it is typed.
		String found = form.getBottomSearchSheetDialog().data.get(0);
		// The results are cleared so the next wait can only end on results for the new text.
		form.getBottomSearchSheetDialog().data.clear();
		((android.widget.EditText) activity.findViewById(R.id.toolbar_search)).setText(found);
		// 60 ms of looper time passes the 50 ms delay, so the search for the found text runs.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
		await(() -> !form.getBottomSearchSheetDialog().data.isEmpty());
		String topic = form.getBottomSearchSheetDialog().adapter.getItem(0);
		((ListView) activity.findViewById(R.id.bottom_search_list)).performItemClick(null, 0, 0);
		idle();
		assertEquals(topic, form.getRow(ContentType.POP_UP).inputField.getText().toString());
		pickPosition(activity, form, "Via Scarlatti", "20", "Napoli");
		assertEquals(activity.getString(R.string.content_upload_ok), send(form));
		// The stored tags contain the chosen topic without "#", in lower case.
		assertTrue(stored("Parcheggi al Vomero").get("tags").toString().contains(topic.replace("#", "").toLowerCase(Locale.ROOT)));
		// With no sheet open, back finishes the screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aMissingTitleOrAnIncompleteAddressKeepsTheFormHere() throws Exception {
		FragmentActivity activity = open(0);
		NewContentUploadFragment form = pickType(activity, "Segnalazione");
		type(form, ContentType.DESCRIPTION, "Senza titolo");
		// An empty house number gives the address "Via Roma , Napoli" and the street code error on
		// the POSITION row.
		pickPosition(activity, form, "Via Roma", "", "Napoli");
		assertEquals(activity.getString(R.string.new_content_street_code_missing), form.getRow(ContentType.POSITION).errorView.getText().toString());
		pickPosition(activity, form, "Via Roma", "12", "Napoli");
		NewContentAdapter.ActionHolder action = (NewContentAdapter.ActionHolder) form.getRow(ContentType.ACTION);
		// The address is now complete, but the title is empty, so send stays disabled. A click
		// still marks the INPUT row as missing and sets no result.
		assertFalse(action.sendButton.isEnabled());
		action.sendButton.performClick();
		assertEquals(activity.getString(R.string.new_content_field_missing), form.getRow(ContentType.INPUT).errorView.getText().toString());
		assertEquals(null, form.resultIntent);
	}

	@Test
	public void aDeniedPermissionOffersTheSettingsAndTheServerRefusalIsShown() throws Exception {
		FragmentActivity activity = open(0);
		NewContentUploadFragment form = pickType(activity, "Segnalazione");
		// Image access is denied after open had granted it, so picking from the gallery leads to a
		// permission request.
		shadowOf(activity.getApplication()).denyPermissions("android.permission.READ_MEDIA_IMAGES");
		NewContentAdapter.ContentMediaHolder media = (NewContentAdapter.ContentMediaHolder) form.getRow(ContentType.MEDIA);
		media.mediaRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		// The gallery answers with a file that does not exist.
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///none.png")));
		int code = shadowOf(activity).getLastRequestedPermission().requestCode;
		// -1 is PackageManager.PERMISSION_DENIED; the dialog that follows offers the settings, and
		// no media is added.
		activity.onRequestPermissionsResult(code, new String[]{"android.permission.READ_MEDIA_IMAGES"}, new int[]{-1});
		shadowOf(activity).clearNextStartedActivities();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(form.newMediaList.isEmpty());
		// The camera, once allowed, takes a photo into the file it was given.
		shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
		media.mediaRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
		// Item 0 of the chooser is the camera, which starts ACTION_IMAGE_CAPTURE for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The capture result carries no data, so the file is created at the form's createdFilePath
		// before the result arrives; with it in place, one media entry is added.
		new File(Uri.parse(form.createdFilePath).getPath()).createNewFile();
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertEquals(1, form.newMediaList.size());
		// A token the server doesn't know: it refuses the upload.
		ui.getSharedPreferences(it.qualebex.qualebex.utils.QualeBexSession.PREFERENCES_NAME, 0).edit()
				.putString(it.qualebex.qualebex.utils.QualeBexSession.USER_KEY, new JSONObject().put("id", user.getId()).put("token", "scaduto").toString()).commit();
		// The session above was written with commit, which writes synchronously, so the next send
		// uses the "scaduto" token.
		type(form, ContentType.INPUT, "Rifiutata");
		type(form, ContentType.DESCRIPTION, "Token scaduto");
		pickPosition(activity, form, "Via Roma", "12", "Napoli");
		// With a token the server rejects, the outcome text must differ from the success message.
		assertFalse(activity.getString(R.string.content_upload_ok).equals(send(form)));
	}
}
