package it.qualebex.qualebex.ui.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import app.feed.holders.CameraCenterCallback;
import app.listeners.SwitchClickListener;
import it.qualebex.qualebex.R;

import java.io.IOException;
import java.util.List;

/**
 * The location picker: a pin in the middle of the map follows the camera, the address of the point
 * shows below it, the position button goes to the device's position, and confirm hands the point
 * back to the screen that opened the picker.
 */
public class MapFragment extends Fragment {

	public static final String LATITUDE_KEY = "activity.loc.picker.latitude";
	public static final String LONGITUDE_KEY = "activity.loc.picker.longitude";
	public static int DEFAULT_VALUE;

	public GoogleMap googleMap;
	public final MarkerOptions markerOptions = new MarkerOptions();
	public LatLng selectedPosition;
	/** Where the pin starts with no position chosen: the city's centre. */
	public LatLng defaultPosition = new LatLng(40.8518, 14.2681);
	public Marker marker;
	public PositionListener positionListener;
	public MapView mapView;
	public TextView addressView;
	public View confirmButton;
	public Geocoder geocoder;

	public interface PositionListener {
		void onGpsPosition();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		geocoder = new Geocoder(context);
		if (context instanceof PositionListener) positionListener = (PositionListener) context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map, container, false);
		mapView = view.findViewById(R.id.map_view);
		addressView = view.findViewById(R.id.map_address);
		confirmButton = view.findViewById(R.id.map_confirm);
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(v -> confirm());
		view.findViewById(R.id.map_gps).setOnClickListener(new SwitchClickListener(this, 6));
		mapView.onCreate(savedInstanceState);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mapView.getMapAsync(new CameraCenterCallback(7, this, view.getContext()));
		// the camera starts where the pin is
		mapView.getMapAsync(map -> moveTo(selectedPosition != null ? selectedPosition : defaultPosition));
	}

	/**
	 * Moves the camera to the point; the camera-idle listener then moves the pin there.
	 */
	public void moveTo(LatLng position) {
		if (googleMap != null)
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).zoom(16.0f).build()));
	}

	/**
	 * The point becomes the chosen one, with its address (Android's geocoder) when there is one.
	 */
	public void select(LatLng position) {
		selectedPosition = position;
		if (marker != null) marker.setPosition(position);
		Address address = null;
		try {
			List<Address> found = geocoder.getFromLocation(position.latitude, position.longitude, 1);
			if (found != null && !found.isEmpty()) address = found.get(0);
		} catch (IOException | IllegalArgumentException e) {
			address = null;
		}
		addressView.setText(address != null && address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : getString(R.string.map_no_address));
		confirmButton.setEnabled(address != null);
	}

	public void confirm() {
		Activity activity = getActivity();
		if (activity == null || selectedPosition == null) return;
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra(LATITUDE_KEY, selectedPosition.latitude).putExtra(LONGITUDE_KEY, selectedPosition.longitude));
		activity.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		mapView.onDestroy();
		super.onDestroyView();
	}
}
