/*
 * One test drives the location picker from opening to result. At first the marker sits at the
 * fragment's default position, with no address and confirm disabled. It then follows each camera
 * move and shows the geocoded address, jumps to the device's last known fix on the GPS button, and
 * on confirm returns RESULT_OK with the chosen latitude and longitude as double extras.
 */
package it.qualebex.qualebex.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ServerTest;

/** The picker as SignUpProfileFragment and UploadFragment open it: by class, for a result. */
public class MapActivityTest extends ServerTest {

	@Test
	public void thePinFollowsTheMapAndTheDevicePositionAndConfirmHandsItBack() {
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, new Intent(ui, MapActivity.class)).setup().get();
		MapFragment fragment = activity.mapFragment;
		// No camera move has happened yet, so the marker is still at defaultPosition.
		assertEquals(fragment.defaultPosition, fragment.marker.getPosition());
		// no address for the point: nothing to confirm
		assertEquals(activity.getString(R.string.map_no_address), fragment.addressView.getText().toString());
		assertFalse(fragment.confirmButton.isEnabled());

		Address toledo = new Address(Locale.ITALY);
		toledo.setAddressLine(0, "Via Toledo 10, Napoli");
		// From now on the shadow geocoder answers every reverse lookup with this single address,
		// so it has to be set before the camera move triggers a lookup.
		shadowOf(fragment.geocoder).setFromLocation(Collections.singletonList(toledo));
		fragment.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(40.85, 14.25), 16f)));
		// The marker takes the camera target exactly: 40.85, 14.25.
		assertEquals(new LatLng(40.85, 14.25), fragment.marker.getPosition());
		assertEquals("Via Toledo 10, Napoli", ((TextView) activity.findViewById(R.id.map_address)).getText().toString());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.8445);
		here.setLongitude(14.2487);
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		activity.findViewById(R.id.map_gps).performClick();
		// The GPS fix is applied asynchronously, so the test waits until selectedPosition equals
		// it rather than reading the position at once.
		await(() -> new LatLng(40.8445, 14.2487).equals(fragment.selectedPosition));

		activity.findViewById(R.id.map_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// A default of 0 and a delta of 0 require the exact value 40.8445 under this extra key;
		// the same holds for the longitude on the next line.
		assertEquals(40.8445, result.getDoubleExtra("activity.loc.picker.latitude", 0), 0);
		assertEquals(14.2487, result.getDoubleExtra("activity.loc.picker.longitude", 0), 0);
	}
}
