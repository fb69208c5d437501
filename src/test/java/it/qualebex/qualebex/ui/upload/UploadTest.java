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
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent.ContentType;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * The upload jobs U1-U4, from the main screen's "+" to the item stored on the stand-in server.
 */
public class UploadTest extends ServerTest {

	UserModel user;

	/** Main screen, "+", the kind at index which: the upload screen it starts. */
	FragmentActivity open(int which) throws Exception {
		user = signIn();
		shadowOf(ui.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.ACCESS_FINE_LOCATION");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_upload).performClick();
		ListView kinds = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		kinds.performItemClick(null, which, which);
		Intent started = shadowOf(main).getNextStartedActivity();
		return (FragmentActivity) Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
	}

	/** The type list: taps the type with this name, then the form shows. */
	NewContentUploadFragment pickType(FragmentActivity activity, String name) {
		NewTypeUploadFragment types = (NewTypeUploadFragment) activity.getSupportFragmentManager().findFragmentByTag("NewTypeUploadFragment");
		await(() -> !types.types.isEmpty());
		idle();
		for (int i = 0; i < types.types.size(); i++)
			if (types.types.get(i).getName().equals(name))
				types.typesRecycler.findViewHolderForAdapterPosition(i).itemView.performClick();
		idle();
		return form(activity);
	}

	static NewContentUploadFragment form(FragmentActivity activity) {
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
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertTrue(picker.intent.getComponent().getClassName().endsWith("MapActivity"));
		Address address = new Address(Locale.ITALY);
		address.setThoroughfare(street);
		address.setSubThoroughfare(number);
		address.setLocality(city);
		address.setLatitude(40.85);
		address.setLongitude(14.26);
		address.setAddressLine(0, street + " " + number + ", " + city);
		shadowOf(form.geocoder).setFromLocation(Collections.singletonList(address));
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
				.putExtra(UploadFragment.LOCATION_PICK_LATITUDE, 40.85).putExtra(UploadFragment.LOCATION_PICK_LONGITUDE, 14.26));
		idle();
	}

	/** A small image made here, picked from the gallery through the media row's add cell. */
	static void addImage(FragmentActivity activity, NewContentUploadFragment form) throws Exception {
		File file = new File(activity.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		NewContentAdapter.ContentMediaHolder media = (NewContentAdapter.ContentMediaHolder) form.getRow(ContentType.MEDIA);
		media.mediaRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		await(() -> form.newMediaList.size() == 1);
	}

	/** Sends the form and waits for the outcome dialog; its text. */
	static String send(NewContentUploadFragment form) {
		NewContentAdapter.ActionHolder action = (NewContentAdapter.ActionHolder) form.getRow(ContentType.ACTION);
		assertTrue(action.sendButton.isEnabled());
		action.sendButton.performClick();
		await(() -> form.resultIntent == null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The item as the server gives it to its author. */
	JSONObject stored(String title) throws Exception {
		Map<String, Map<String, Object>> items = field(field(server, "store"), "items");
		for (Map<String, Object> item : items.values())
			if (title.equals(item.get("title"))) {
				String url = server.baseUrl() + "/item/get/?id=" + item.get("id") + "&token=" + user.getToken();
				try (InputStream in = new URL(url).openStream()) {
					return new JSONObject(new Scanner(in).useDelimiter("\\A").next());
				}
			}
		throw new AssertionError("not stored: " + title);
	}

	@Test
	public void newContentGoesFromTheFormToTheServer() throws Exception {
		FragmentActivity activity = open(0);
		NewContentUploadFragment form = pickType(activity, "Segnalazione");
		type(form, ContentType.INPUT, "Buca in via Roma");
		type(form, ContentType.DESCRIPTION, "Una buca profonda davanti al civico 12");
		pickPosition(activity, form, "Via Roma", "12", "Napoli");
		addImage(activity, form);
		assertEquals(activity.getString(R.string.content_upload_ok), send(form));
		JSONObject item = stored("Buca in via Roma").getJSONObject("response");
		assertTrue(item.toString(), item.toString().contains("/media/upload/"));
	}
}
