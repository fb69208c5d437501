/*
 * Robolectric tests for the map channel, reached by tapping channel 7 on the main screen. They
 * cover three cases: where the camera starts, how items around the device are pinned and opened,
 * and what a denied location permission leads to. Each test builds the map screen from the intent
 * that the channel tap started. It then waits on the fragment's shown set before reading the
 * camera, because the items arrive asynchronously.
 */
package it.qualebex.qualebex.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

import static it.qualebex.qualebex.ui.activities.ChannelDetailActivityTest.tapChannel;

public class ChannelMapTest extends ServerTest {

	/**
	 * Builds ChannelMapActivity through setup (create, start, resume) with the intent the tap
	 * started, then returns the fragment at index 0. This assumes the map fragment is the first
	 * one in the support fragment manager; any other fragment there would make the cast fail.
	 */
	static ChannelMapFragment show(Intent opened) {
		ChannelMapActivity map = Robolectric.buildActivity(ChannelMapActivity.class, opened).setup().get();
		return (ChannelMapFragment) map.getSupportFragmentManager().getFragments().get(0);
	}

	@Test
	public void aSignedInUserStartsAtTheirStoredPosition() throws Exception {
		UserModel me = signIn();
		// The signed-in user is put into the session before the channel is tapped. No last known
		// location is set in this test, so the expected camera target 40.8433, 14.2486 does not
		// come from a device fix.
		QualeBexSession.getInstance(ui).updateSessionDetails(ui, me, ui);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ChannelMapFragment fragment = show(shadowOf(tapChannel(7)).getNextStartedActivity());
		// Polls until item "1001" is pinned, so the camera is read only after the map has loaded.
		await(() -> fragment.shown.contains("1001"));
		assertEquals(new LatLng(40.8433, 14.2486), fragment.googleMap.getCameraPosition().target);
	}

	@Test
	public void withLocationTheMapChannelPinsTheItemsAroundAndAPinOpensItsItem() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.8445);
		here.setLongitude(14.2487);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The shadow LocationManager now returns this fix, 40.8445, 14.2487, from
		// getLastKnownLocation for GPS; the camera target is later compared with it.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		Intent opened = shadowOf(tapChannel(7)).getNextStartedActivity();
		// With location granted, the channel intent carries the title "Vicino a te" under
		// TITLE_KEY.
		assertEquals("Vicino a te", opened.getStringExtra(ChannelMapActivity.TITLE_KEY));
		ChannelMapFragment fragment = show(opened);
		await(() -> fragment.shown.contains("1001") && fragment.shown.contains("1013"));
		assertEquals(new LatLng(40.8445, 14.2487), fragment.googleMap.getCameraPosition().target);

		// A tap exactly at the device position hits the pin of item 1001, so the next started
		// activity is ContentActivity with a URL containing that id.
		fragment.googleMap.tap(new LatLng(40.8445, 14.2487));
		Intent item = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), item.getComponent().getClassName());
		assertTrue(item.getStringExtra(ContentActivity.URL_KEY).contains("1001"));
	}

	@Test
	public void locationDeniedOffersTheAppSettings() {
		MainActivity host = tapChannel(7);
		String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
		// Answers the host's last permission request with the same code and permissions; -1 is
		// PackageManager.PERMISSION_DENIED, so the host's own handler reacts as after a real
		// refusal.
		host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, asked, new int[]{-1});
		// Drops the activities started so far, so the next one read is the one started by the
		// dialog's positive button.
		shadowOf(host).clearNextStartedActivities();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work that the click posted to the main looper before the started activity is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(host).getNextStartedActivity().getAction());
	}
}
