package it.qualebex.qualebex.ui.map;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnSuccessListener;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.ContentActivity;

/**
 * The channel map's listeners, by kind: 2 the position button (back to the user's position), 3 the
 * camera stopping (the items around its centre), 4 a pin tap (its item), 5 the device's last
 * location (the start when the user has no stored position).
 */
public final class ChannelMapListener implements GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener,
		GoogleMap.OnMarkerClickListener, OnSuccessListener<Location> {

	public final ChannelMapFragment fragment;
	public final int kind;

	public ChannelMapListener(ChannelMapFragment fragment, int kind) {
		this.fragment = fragment;
		this.kind = kind;
	}

	@Override
	public boolean onMyLocationButtonClick() {
		fragment.moveTo(fragment.userLatLng != null ? fragment.userLatLng : ChannelMapFragment.CITY_CENTRE);
		return true;
	}

	@Override
	public void onCameraIdle() {
		if (fragment.googleMap != null && fragment.getContext() != null)
			fragment.loadItems(fragment.googleMap.getCameraPosition().target);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.getTag() instanceof ContentDetails && fragment.getContext() != null)
			ContentActivity.open((ContentDetails) marker.getTag(), 0, fragment.getContext());
		return true;
	}

	@Override
	public void onSuccess(Location location) {
		if (fragment.userLatLng == null && location != null)
			fragment.userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		onMyLocationButtonClick();
	}
}
