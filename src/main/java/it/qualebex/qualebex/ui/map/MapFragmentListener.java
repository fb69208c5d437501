package it.qualebex.qualebex.ui.map;

import com.google.android.gms.maps.GoogleMap;

/**
 * The picker map's listener: the position button asks for the device's position, and when the
 * camera stops its centre becomes the chosen point.
 */
public final class MapFragmentListener implements GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener {

	public final MapFragment fragment;

	public MapFragmentListener(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMyLocationButtonClick() {
		if (fragment.positionListener != null) fragment.positionListener.onGpsPosition();
		return true;
	}

	@Override
	public void onCameraIdle() {
		if (fragment.googleMap != null && fragment.getContext() != null)
			fragment.select(fragment.googleMap.getCameraPosition().target);
	}
}
