/*
 * Performs the first setup of a map once it is available, choosing by kind which host owns it. For
 * kinds 0 to 5 it drops a pin at one fixed coordinate and freezes the map at zoom 14 with gestures
 * and controls off. It then attaches a host-specific listener for both marker clicks and map
 * clicks. Any other kind sets up a ChannelMapFragment as an interactive map: it stores the map,
 * reads the logged-in user's saved position, wires the camera-idle, marker and my-location
 * listeners, and requests the last known location. A null map shows gps_dialog_alert and stops.
 */
package app.feed.holders;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.Gps;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;
import it.qualebex.qualebex.ui.map.ChannelMapListener;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.DisplayUtil;

import app.listeners.SignUpFragmentListener;
import app.listeners.UserLocationPickerListener;

public final class MarkerSetupCallback implements OnMapReadyCallback {
    /**
     * Owner of the map, cast by kind: the ContentMapHolder of the content, discussion, event or
     * product adapter for kinds 0 to 3, SignUpProfileFragment for 4, UserProfileFragment for 5,
     * and ChannelMapFragment for anything else. A mismatched pair throws ClassCastException.
     */
    public final Object host;
    /**
     * Switch selector for onMapReady; the constructor takes host first and kind second, the
     * reverse of the field order.
     */
    public final int kind;

    public MarkerSetupCallback(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Each branch returns at its end or after the null-map alert, so no case falls through to the
     * next.
     */
    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(GoogleMap googleMap) {
        switch (this.kind) {
            case 0: {
                NewContentAdapter.ContentMapHolder holder = (NewContentAdapter.ContentMapHolder) this.host;
                if (googleMap == null) {
                    View view = holder.containerView;
                    com.flurry.android.ToastHelper.show(view.getContext(), R.string.gps_dialog_alert, view.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                // The start point is parsed from string literals, giving latitude 40.8518 and
                // longitude 14.2681. Kinds 0 to 5 all use this same point rather than any stored
                // user data.
                LatLng latLng = new LatLng(Double.parseDouble("40.8518"), Double.parseDouble("14.2681"));
                holder.markerOptions.position(latLng);
                // The pin icon is set on the options before addMarker because options changed
                // after a marker is added do not alter that marker.
                holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                // The Marker returned by addMarker is discarded. The holder keeps only its
                // MarkerOptions, the same object CameraCenterCallback writes positions into.
                googleMap.addMarker(holder.markerOptions);
                UiSettings settings = googleMap.getUiSettings();
                // With every gesture disabled the map cannot be moved, but taps still reach the
                // click listeners attached below.
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                // Zoom 14 is applied with moveCamera, which jumps without animation.
                CameraPosition build = new CameraPosition.Builder().target(latLng).zoom(14.0f).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(build));
                // Two ContentHolderClickListener instances serve the same holder, one for marker
                // clicks and one for map clicks. Both run the same selection steps, so a tap
                // anywhere on the preview selects the row's content type.
                googleMap.setOnMarkerClickListener(new ContentHolderClickListener(holder));
                googleMap.setOnMapClickListener(new ContentHolderClickListener(holder));
                return;
            }
            case 1: {
                // Kinds 1, 2 and 3 repeat kind 0 and differ only in the holder type cast and the
                // listener class attached for clicks.
                NewDiscussionAdapter.ContentMapHolder holder = (NewDiscussionAdapter.ContentMapHolder) this.host;
                if (googleMap == null) {
                    View view = holder.containerView;
                    com.flurry.android.ToastHelper.show(view.getContext(), R.string.gps_dialog_alert, view.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                LatLng latLng = new LatLng(Double.parseDouble("40.8518"), Double.parseDouble("14.2681"));
                holder.markerOptions.position(latLng);
                holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                googleMap.addMarker(holder.markerOptions);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                CameraPosition build = new CameraPosition.Builder().target(latLng).zoom(14.0f).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(build));
                googleMap.setOnMarkerClickListener(new DiscussionMarkerListener(holder));
                googleMap.setOnMapClickListener(new DiscussionMarkerListener(holder));
                return;
            }
            case 2: {
                NewEventAdapter.ContentMapHolder holder = (NewEventAdapter.ContentMapHolder) this.host;
                if (googleMap == null) {
                    View view = holder.containerView;
                    com.flurry.android.ToastHelper.show(view.getContext(), R.string.gps_dialog_alert, view.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                LatLng latLng = new LatLng(Double.parseDouble("40.8518"), Double.parseDouble("14.2681"));
                holder.markerOptions.position(latLng);
                holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                googleMap.addMarker(holder.markerOptions);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                CameraPosition build = new CameraPosition.Builder().target(latLng).zoom(14.0f).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(build));
                googleMap.setOnMarkerClickListener(new EventMarkerListener(holder));
                googleMap.setOnMapClickListener(new EventMarkerListener(holder));
                return;
            }
            case 3: {
                NewProductAdapter.ContentMapHolder holder = (NewProductAdapter.ContentMapHolder) this.host;
                if (googleMap == null) {
                    View view = holder.containerView;
                    com.flurry.android.ToastHelper.show(view.getContext(), R.string.gps_dialog_alert, view.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                LatLng latLng = new LatLng(Double.parseDouble("40.8518"), Double.parseDouble("14.2681"));
                holder.markerOptions.position(latLng);
                holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                googleMap.addMarker(holder.markerOptions);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                CameraPosition build = new CameraPosition.Builder().target(latLng).zoom(14.0f).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(build));
                googleMap.setOnMarkerClickListener(new MapClickAndMarkerListener(holder));
                googleMap.setOnMapClickListener(new MapClickAndMarkerListener(holder));
                return;
            }
            case 4: {
                SignUpProfileFragment signUpProfileFragment = (SignUpProfileFragment) this.host;
                if (googleMap == null) {
                    com.flurry.android.ToastHelper.show(signUpProfileFragment.getContext(), R.string.gps_dialog_alert, signUpProfileFragment.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                LatLng latLng = new LatLng(Double.parseDouble("40.8518"), Double.parseDouble("14.2681"));
                // The sign-up and profile kinds use the fragment's own markerOptions field in
                // place of a holder's, and their alert uses the fragment's context.
                signUpProfileFragment.markerOptions.position(latLng);
                signUpProfileFragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                googleMap.addMarker(signUpProfileFragment.markerOptions);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                CameraPosition build = new CameraPosition.Builder().target(latLng).zoom(14.0f).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(build));
                // The sign-up fragment gets two SignUpFragmentListener instances built with
                // different second arguments, one for marker clicks and one for map clicks.
                googleMap.setOnMarkerClickListener(new SignUpFragmentListener(signUpProfileFragment, 3));
                googleMap.setOnMapClickListener(new SignUpFragmentListener(signUpProfileFragment, 4));
                return;
            }
            case 5: {
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.host;
                if (googleMap == null) {
                    com.flurry.android.ToastHelper.show(userProfileFragment.getContext(), R.string.gps_dialog_alert, userProfileFragment.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                LatLng latLng = new LatLng(Double.parseDouble("40.8518"), Double.parseDouble("14.2681"));
                userProfileFragment.markerOptions.position(latLng);
                userProfileFragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                googleMap.addMarker(userProfileFragment.markerOptions);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                CameraPosition build = new CameraPosition.Builder().target(latLng).zoom(14.0f).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(build));
                // The profile fragment uses UserLocationPickerListener for both events, as two
                // separate instances.
                googleMap.setOnMarkerClickListener(new UserLocationPickerListener(userProfileFragment));
                googleMap.setOnMapClickListener(new UserLocationPickerListener(userProfileFragment));
                return;
            }
            default:
                ChannelMapFragment channelMapFragment = (ChannelMapFragment) this.host;
                if (googleMap == null) {
                    com.flurry.android.ToastHelper.show(channelMapFragment.getContext(), R.string.gps_dialog_alert, channelMapFragment.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                // The map is stored on the fragment first; every later step in this branch reaches
                // it through channelMapFragment.googleMap.
                channelMapFragment.googleMap = googleMap;
                channelMapFragment.googleMap.setOnMyLocationButtonClickListener(new ChannelMapListener(channelMapFragment, 2));
                // The session is looked up through the fragment's activity and supplies the
                // logged-in state, the user and the user's stored Gps.
                QualeBexSession instance = QualeBexSession.getInstance(channelMapFragment.getActivity());
                // Logged-in users with a stored position start from it
                LatLng userLatLng = null;
                // Login, a Gps object and both coordinate strings must all be present before
                // parsing. Double.parseDouble throws NumberFormatException on text that is not a
                // number, which would end onMapReady before the listeners below are attached.
                if (instance.isLoggedIn() && instance.getUser().getGps() != null) {
                    Gps gps = instance.getUser().getGps();
                    if (gps.getLatitude() != null && gps.getLongitude() != null) {
                        userLatLng = new LatLng(Double.parseDouble(gps.getLatitude()), Double.parseDouble(gps.getLongitude()));
                    }
                }
                // userLatLng is written on every call, so for a guest or a user without
                // coordinates it becomes null even if it held a value before.
                channelMapFragment.userLatLng = userLatLng;
                // Padding of 8 dp, converted to pixels, is set on all four sides and moves the
                // controls and camera center inward.
                int dpToPx = DisplayUtil.dpToPx(channelMapFragment.getContext(), 8);
                channelMapFragment.googleMap.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                // Gestures stay enabled here, so this map is interactive; only the my-location
                // button, toolbar, zoom buttons and compass are hidden.
                UiSettings settings = channelMapFragment.googleMap.getUiSettings();
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                // ChannelMapListener instances built with different second arguments handle camera
                // idle, marker clicks and, below, the last-location result.
                channelMapFragment.googleMap.setOnCameraIdleListener(new ChannelMapListener(channelMapFragment, 3));
                channelMapFragment.googleMap.setOnMarkerClickListener(new ChannelMapListener(channelMapFragment, 4));
                // The location request needs an Activity both to get the fused client and to scope
                // the listener. addOnSuccessListener with an Activity drops the listener when that
                // activity stops. The delivered Location can be null when no last location is
                // known.
                if (channelMapFragment.getActivity() != null) {
                    ChannelMapListener channelMapListener = new ChannelMapListener(channelMapFragment, 5);
                    LocationServices.getFusedLocationProviderClient(channelMapFragment.getActivity()).getLastLocation().addOnSuccessListener(channelMapFragment.getActivity(), channelMapListener);
                }
            }
    }
}
