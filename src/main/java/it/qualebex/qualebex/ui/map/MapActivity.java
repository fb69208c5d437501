package it.qualebex.qualebex.ui.map;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * The location picker screen (a MapFragment), opened for a result: the chosen point comes back as
 * the extras MapFragment.LATITUDE_KEY and LONGITUDE_KEY.
 */
public class MapActivity extends PermissionsActivity implements MapFragment.PositionListener {

	public MapFragment mapFragment;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		CNToolbar.build(this).showBack().titleView.setText(R.string.map_picker_title);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.map_container, new MapFragment()).commitNow();
		mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map_container);
	}

	/**
	 * With the location permission, the camera goes to the device's last position.
	 */
	@Override
	public void onGpsPosition() {
		requestPermissions(new PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
			@Override
			public void onPermissionsResult(boolean granted) {
				if (granted)
					LocationServices.getFusedLocationProviderClient(MapActivity.this).getLastLocation().addOnSuccessListener(MapActivity.this, location -> {
						if (location != null) mapFragment.moveTo(new LatLng(location.getLatitude(), location.getLongitude()));
					});
			}
		});
	}
}
