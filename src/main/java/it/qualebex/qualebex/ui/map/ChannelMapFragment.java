/*
 * Shows content items as map pins around wherever the camera rests. The fragment builds its
 * MapView in code, forwards lifecycle calls to it and hands map setup to MarkerSetupCallback kind
 * 6. googleMap stays null until that setup fills it, so moveTo and onSuccess do nothing before
 * then. Each load around a point comes back to onSuccess, which pins only ids not yet in shown, so
 * loads of overlapping areas add no duplicate pins.
 */
package it.qualebex.qualebex.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.feed.holders.MarkerSetupCallback;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The channel map: it starts at the user's stored position, else at the device's last one, and
 * shows the items near the camera (ContentCtrl.getMap) as pins; a tap on a pin opens its item.
 */
public class ChannelMapFragment extends CoreFragment implements CoreController.ParsedResponse<List<ContentDetails>> {

	public static int DEFAULT_VALUE;
	/** With no position known: the city's centre. */
	public static final LatLng CITY_CENTRE = new LatLng(40.8518, 14.2681);

	public GoogleMap googleMap;
	public LatLng userLatLng;
	public MapView mapView;
	public ContentCtrl contentCtrl;
	/** The ids of the items already pinned. */
	public final Set<String> shown = new HashSet<>();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		contentCtrl = new ContentCtrl(this);
		mapView = new MapView(inflater.getContext());
		// MapView needs onCreate with the saved state before any other call.
		mapView.onCreate(savedInstanceState);
		return mapView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mapView.getMapAsync(new MarkerSetupCallback(this, 6));
	}

	public void moveTo(LatLng position) {
		if (googleMap != null)
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).zoom(14.0f).build()));
	}

	public void loadItems(LatLng around) {
		contentCtrl.getMap(around.latitude, around.longitude, this);
	}

	@Override
	public void onSuccess(List<ContentDetails> items) {
		if (googleMap == null) return;
		for (ContentDetails item : items) {
			// Items without a latitude are skipped, and shown.add returns false for an id already
			// pinned; for example, a reload answering A, B and C after A and B were pinned adds
			// only C.
			if (item.getLatitude() == null || !shown.add(item.getId())) continue;
			// The item rides on the marker tag, which ChannelMapListener kind 4 reads to open it.
			googleMap.addMarker(new MarkerOptions().position(new LatLng(item.getLatitude(), item.getLongitude()))).setTag(item);
		}
	}

	@Override
	public void onError(String error) {
		// No toast once the fragment has no context.
		if (getContext() != null) Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		// Pause reaches the map before the fragment; resume reaches it after.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		cancelAllRequests();
		mapView.onDestroy();
		super.onDestroyView();
	}
}
