/*
 * Centers a map on a location supplied by the caller or, for any kind outside 0 to 6, finishes
 * setting up a full map screen. The constructor stores a kind selector, a host and a data object.
 * onMapReady casts both objects according to kind, so the caller must pair them correctly or a
 * ClassCastException follows. For kinds 0 to 6 it writes the position into the host's
 * MarkerOptions, turns off gestures and map controls, and moves the camera without animation. For
 * those same kinds a null map shows gps_dialog_alert instead.
 */
package app.feed.holders;

import android.content.Context;
import android.location.Address;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.MapFragment;
import it.qualebex.qualebex.ui.map.MapFragmentListener;
import it.qualebex.qualebex.utils.DisplayUtil;

public final class CameraCenterCallback implements OnMapReadyCallback {
    /**
     * Payload whose type depends on kind: a LatLng for kinds 0 to 3 and 6, an Address for 4 and 5,
     * and a Context for every other value, where it is used only to convert 8 dp to pixels.
     */
    public final Object data;
    /**
     * Owner of the map, cast by kind: the ContentMapHolder of one of the four adapters for kinds 0
     * to 3, SignUpProfileFragment for 4, UserProfileFragment for 5 and 6, and MapFragment
     * otherwise.
     */
    public final Object host;
    /**
     * Selects the switch branch in onMapReady; values 0 to 6 have their own case, and anything
     * else, negative numbers included, lands in the MapFragment branch.
     */
    public final int kind;

    public CameraCenterCallback(int kind, Object host, Object data) {
        this.kind = kind;
        this.host = host;
        this.data = data;
    }

    /**
     * Every branch returns right after its work, so no case falls through to the next. The local
     * position is only assigned in the default branch.
     */
    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(GoogleMap googleMap) {
        LatLng position;
        switch (this.kind) {
            case 0: {
                NewContentAdapter.ContentMapHolder holder = (NewContentAdapter.ContentMapHolder) this.host;
                LatLng latLng = (LatLng) this.data;
                // A null map ends the branch after passing gps_dialog_alert and a short duration
                // to ToastHelper.show, using the context of the holder's containerView; nothing on
                // the holder is touched.
                if (googleMap == null) {
                    View view = holder.containerView;
                    com.flurry.android.ToastHelper.show(view.getContext(), R.string.gps_dialog_alert, view.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                // Only the holder's MarkerOptions receive the position; kinds 0 to 6 of this
                // callback make no addMarker call.
                holder.markerOptions.position(latLng);
                UiSettings settings = googleMap.getUiSettings();
                // With all gestures off the user cannot pan, zoom, tilt or rotate this map, and
                // the next four calls hide the remaining built-in controls.
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                // Zoom 14 is fixed for kinds 0 to 3, whatever zoom the map had before, and
                // moveCamera jumps straight to it.
                CameraPosition build = new CameraPosition.Builder().target(latLng).zoom(14.0f).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(build));
                return;
            }
            case 1: {
                // Kinds 1, 2 and 3 repeat kind 0 step for step and differ only in which adapter's
                // ContentMapHolder the host is cast to.
                NewDiscussionAdapter.ContentMapHolder holder = (NewDiscussionAdapter.ContentMapHolder) this.host;
                LatLng latLng = (LatLng) this.data;
                if (googleMap == null) {
                    View view = holder.containerView;
                    com.flurry.android.ToastHelper.show(view.getContext(), R.string.gps_dialog_alert, view.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                holder.markerOptions.position(latLng);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14.0f).build()));
                return;
            }
            case 2: {
                NewEventAdapter.ContentMapHolder holder = (NewEventAdapter.ContentMapHolder) this.host;
                LatLng latLng = (LatLng) this.data;
                if (googleMap == null) {
                    View view = holder.containerView;
                    com.flurry.android.ToastHelper.show(view.getContext(), R.string.gps_dialog_alert, view.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                holder.markerOptions.position(latLng);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14.0f).build()));
                return;
            }
            case 3: {
                NewProductAdapter.ContentMapHolder holder = (NewProductAdapter.ContentMapHolder) this.host;
                LatLng latLng = (LatLng) this.data;
                if (googleMap == null) {
                    View view = holder.containerView;
                    com.flurry.android.ToastHelper.show(view.getContext(), R.string.gps_dialog_alert, view.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                holder.markerOptions.position(latLng);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14.0f).build()));
                return;
            }
            case 4: {
                SignUpProfileFragment signUpProfileFragment = (SignUpProfileFragment) this.host;
                // For the two Address kinds the target is rebuilt from the address's latitude and
                // longitude doubles.
                Address address = (Address) this.data;
                if (googleMap == null) {
                    // The alert here uses the fragment's own context rather than a view's.
                    com.flurry.android.ToastHelper.show(signUpProfileFragment.getContext(), R.string.gps_dialog_alert, signUpProfileFragment.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                signUpProfileFragment.markerOptions.position(latLng);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                // Unlike kinds 0 to 3, the zoom is read back from the map's current camera, so
                // only the center changes: a map at zoom 11 stays at 11 and is recentred on the
                // address.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(googleMap.getCameraPosition().zoom).build()));
                return;
            }
            case 5: {
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.host;
                Address address = (Address) this.data;
                if (googleMap == null) {
                    com.flurry.android.ToastHelper.show(userProfileFragment.getContext(), R.string.gps_dialog_alert, userProfileFragment.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                userProfileFragment.markerOptions.position(latLng);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(googleMap.getCameraPosition().zoom).build()));
                return;
            }
            case 6: {
                // Kind 6 matches kind 5 except that the data is already a LatLng, so no Address
                // conversion happens.
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.host;
                LatLng latLng = (LatLng) this.data;
                if (googleMap == null) {
                    com.flurry.android.ToastHelper.show(userProfileFragment.getContext(), R.string.gps_dialog_alert, userProfileFragment.getContext(), Toast.LENGTH_SHORT);
                    return;
                }
                userProfileFragment.markerOptions.position(latLng);
                UiSettings settings = googleMap.getUiSettings();
                settings.setAllGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(false);
                settings.setMapToolbarEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setCompassEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(googleMap.getCameraPosition().zoom).build()));
                return;
            }
            default:
                MapFragment mapFragment = (MapFragment) this.host;
                Context context = (Context) this.data;
                // In this branch a null map does nothing at all: no alert is shown and no field is
                // written.
                if (googleMap == null) {
                } else {
                    // The map is stored on the fragment first because every later step in this
                    // branch reaches it through mapFragment.googleMap rather than the parameter.
                    mapFragment.googleMap = googleMap;
                    MarkerOptions markerOptions = mapFragment.markerOptions;
                    LatLng selectedPosition = mapFragment.selectedPosition;
                    // A selected position wins over the default; with selectedPosition null, for
                    // example, the marker is placed at defaultPosition.
                    if (selectedPosition == null) {
                        position = mapFragment.defaultPosition;
                    } else {
                        position = selectedPosition;
                    }
                    markerOptions.position(position);
                    mapFragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                    // The Marker returned by addMarker is stored in mapFragment.marker, replacing
                    // whatever reference that field held before.
                    mapFragment.marker = mapFragment.googleMap.addMarker(mapFragment.markerOptions);
                    mapFragment.googleMap.setOnMyLocationButtonClickListener(new MapFragmentListener(mapFragment));
                    // Padding of 8 dp, converted with the Context carried in data, is set on all
                    // four edges, which moves the map's controls and camera center inward by that
                    // amount.
                    int dpToPx = DisplayUtil.dpToPx(context, 8);
                    mapFragment.googleMap.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                    // Gestures are left as they are, unlike kinds 0 to 6, so this map stays
                    // pannable and zoomable; only the buttons, toolbar and compass are turned off.
                    UiSettings settings = mapFragment.googleMap.getUiSettings();
                    settings.setMyLocationButtonEnabled(false);
                    settings.setMapToolbarEnabled(false);
                    settings.setZoomControlsEnabled(false);
                    settings.setCompassEnabled(false);
                    // Separate MapFragmentListener instances serve the my-location button click
                    // and the camera-idle event, both bound to the same fragment.
                    mapFragment.googleMap.setOnCameraIdleListener(new MapFragmentListener(mapFragment));
                }
            }
    }
}
