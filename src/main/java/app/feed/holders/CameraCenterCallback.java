package app.feed.holders;

import android.content.Context;
import android.location.Address;
import android.view.View;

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

/**
 * Map-ready callback shared by several screens. kind picks the branch, and host and data must have
 * the types that branch casts to, or onMapReady throws ClassCastException. Kinds 0–6 recentre an
 * already set-up map on a point; any other kind sets up the interactive map of a MapFragment.
 */
public final class CameraCenterCallback implements OnMapReadyCallback {
    public final Object data;
    public final Object host;
    public final int kind;

    public CameraCenterCallback(int kind, Object host, Object data) {
        this.kind = kind;
        this.host = host;
        this.data = data;
    }

    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(GoogleMap googleMap) {
        LatLng position;
        switch (this.kind) {
            case 0:
                NewContentAdapter.ContentMapHolder holder = (NewContentAdapter.ContentMapHolder) this.host;
                LatLng latLng = (LatLng) this.data;
                // A null map shows the gps_dialog_alert string on the holder's context and stops,
                // so neither marker options nor camera change.
                if (googleMap == null) {
                    View view = holder.containerView;
                    com.flurry.android.ToastHelper.show(view.getContext(), R.string.gps_dialog_alert, view.getContext(), 0);
                    return;
                }
                // MarkerOptions only describes a marker. Changing it affects the next addMarker
                // call with these options; a marker already on the map keeps its old position.
                holder.markerOptions.position(latLng);
                UiSettings settings2 = googleMap.getUiSettings();
                // The preview is kept static: gestures, location button, toolbar, zoom controls
                // and compass are all off, so the user cannot pan or zoom away from the point.
                settings2.setAllGesturesEnabled(false);
                settings2.setMyLocationButtonEnabled(false);
                settings2.setMapToolbarEnabled(false);
                settings2.setZoomControlsEnabled(false);
                settings2.setCompassEnabled(false);
                // Adapter previews always zoom to 14, whatever zoom the map had before.
                CameraPosition build = new CameraPosition.Builder().target(latLng).zoom(14.0f).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(build));
                return;
            case 1:
                // Same steps as kind 0, for the discussion adapter's holder.
                NewDiscussionAdapter.ContentMapHolder holder2 = (NewDiscussionAdapter.ContentMapHolder) this.host;
                LatLng latLng2 = (LatLng) this.data;
                if (googleMap == null) {
                    View view2 = holder2.containerView;
                    com.flurry.android.ToastHelper.show(view2.getContext(), R.string.gps_dialog_alert, view2.getContext(), 0);
                    return;
                }
                holder2.markerOptions.position(latLng2);
                UiSettings settings3 = googleMap.getUiSettings();
                settings3.setAllGesturesEnabled(false);
                settings3.setMyLocationButtonEnabled(false);
                settings3.setMapToolbarEnabled(false);
                settings3.setZoomControlsEnabled(false);
                settings3.setCompassEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng2).zoom(14.0f).build()));
                return;
            case 2:
                // Same steps as kind 0, for the event adapter's holder.
                NewEventAdapter.ContentMapHolder holder3 = (NewEventAdapter.ContentMapHolder) this.host;
                LatLng latLng3 = (LatLng) this.data;
                if (googleMap == null) {
                    View view3 = holder3.containerView;
                    com.flurry.android.ToastHelper.show(view3.getContext(), R.string.gps_dialog_alert, view3.getContext(), 0);
                    return;
                }
                holder3.markerOptions.position(latLng3);
                UiSettings settings4 = googleMap.getUiSettings();
                settings4.setAllGesturesEnabled(false);
                settings4.setMyLocationButtonEnabled(false);
                settings4.setMapToolbarEnabled(false);
                settings4.setZoomControlsEnabled(false);
                settings4.setCompassEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng3).zoom(14.0f).build()));
                return;
            case 3:
                // Same steps as kind 0, for the product adapter's holder.
                NewProductAdapter.ContentMapHolder holder4 = (NewProductAdapter.ContentMapHolder) this.host;
                LatLng latLng4 = (LatLng) this.data;
                if (googleMap == null) {
                    View view4 = holder4.containerView;
                    com.flurry.android.ToastHelper.show(view4.getContext(), R.string.gps_dialog_alert, view4.getContext(), 0);
                    return;
                }
                holder4.markerOptions.position(latLng4);
                UiSettings settings5 = googleMap.getUiSettings();
                settings5.setAllGesturesEnabled(false);
                settings5.setMyLocationButtonEnabled(false);
                settings5.setMapToolbarEnabled(false);
                settings5.setZoomControlsEnabled(false);
                settings5.setCompassEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng4).zoom(14.0f).build()));
                return;
            case 4:
                SignUpProfileFragment signUpProfileFragment = (SignUpProfileFragment) this.host;
                // Here data is an Address; getLatitude and getLongitude throw
                // IllegalStateException when the Address has no coordinates set.
                Address address = (Address) this.data;
                if (googleMap == null) {
                    com.flurry.android.ToastHelper.show(signUpProfileFragment.getContext(), R.string.gps_dialog_alert, signUpProfileFragment.getContext(), 0);
                    return;
                }
                LatLng latLng5 = new LatLng(address.getLatitude(), address.getLongitude());
                signUpProfileFragment.markerOptions.position(latLng5);
                UiSettings settings6 = googleMap.getUiSettings();
                settings6.setAllGesturesEnabled(false);
                settings6.setMyLocationButtonEnabled(false);
                settings6.setMapToolbarEnabled(false);
                settings6.setZoomControlsEnabled(false);
                settings6.setCompassEnabled(false);
                // Only the target changes. Zoom is read from the current camera, so a profile map
                // keeps the zoom it already has.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng5).zoom(googleMap.getCameraPosition().zoom).build()));
                return;
            case 5:
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.host;
                // Same steps as kind 4, for the user profile screen.
                Address address2 = (Address) this.data;
                if (googleMap == null) {
                    com.flurry.android.ToastHelper.show(userProfileFragment.getContext(), R.string.gps_dialog_alert, userProfileFragment.getContext(), 0);
                    return;
                }
                LatLng latLng6 = new LatLng(address2.getLatitude(), address2.getLongitude());
                userProfileFragment.markerOptions.position(latLng6);
                UiSettings settings7 = googleMap.getUiSettings();
                settings7.setAllGesturesEnabled(false);
                settings7.setMyLocationButtonEnabled(false);
                settings7.setMapToolbarEnabled(false);
                settings7.setZoomControlsEnabled(false);
                settings7.setCompassEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng6).zoom(googleMap.getCameraPosition().zoom).build()));
                return;
            case 6:
                UserProfileFragment userProfileFragment2 = (UserProfileFragment) this.host;
                // Like kind 5, but data is already a LatLng, so no Address conversion is needed.
                LatLng latLng7 = (LatLng) this.data;
                if (googleMap == null) {
                    com.flurry.android.ToastHelper.show(userProfileFragment2.getContext(), R.string.gps_dialog_alert, userProfileFragment2.getContext(), 0);
                    return;
                }
                userProfileFragment2.markerOptions.position(latLng7);
                UiSettings settings8 = googleMap.getUiSettings();
                settings8.setAllGesturesEnabled(false);
                settings8.setMyLocationButtonEnabled(false);
                settings8.setMapToolbarEnabled(false);
                settings8.setZoomControlsEnabled(false);
                settings8.setCompassEnabled(false);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng7).zoom(googleMap.getCameraPosition().zoom).build()));
                return;
            default:
                // Reached for any kind outside 0–6. data must be a Context; it is used only to
                // convert 8 dp to pixels.
                MapFragment mapFragment = (MapFragment) this.host;
                Context context = (Context) this.data;
                if (googleMap == null) {
                    // A null map leaves the fragment untouched and shows no alert.
                } else {
                    // The map is stored on the fragment first because every following step reads
                    // it back through mapFragment.googleMap.
                    mapFragment.googleMap = googleMap;
                    MarkerOptions markerOptions = mapFragment.markerOptions;
                    LatLng latLng8 = mapFragment.selectedPosition;
                    // With no selected position yet, the marker starts at the fragment's default
                    // position.
                    if (latLng8 == null) {
                        position = mapFragment.defaultPosition;
                    } else {
                        position = latLng8;
                    }
                    markerOptions.position(position);
                    mapFragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                    // The returned Marker is kept on the fragment. It is built from the options as
                    // they stand now, including the pin icon set just above.
                    mapFragment.marker = mapFragment.googleMap.addMarker(mapFragment.markerOptions);
                    mapFragment.googleMap.setOnMyLocationButtonClickListener(new MapFragmentListener(mapFragment));
                    // The same 8 dp padding is applied to every side of the map.
                    int dpToPx = DisplayUtil.dpToPx(context, 8);
                    mapFragment.googleMap.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                    // Unlike the previews, gestures stay enabled here; only the location button,
                    // toolbar, zoom controls and compass are hidden.
                    UiSettings settings9 = mapFragment.googleMap.getUiSettings();
                    settings9.setMyLocationButtonEnabled(false);
                    settings9.setMapToolbarEnabled(false);
                    settings9.setZoomControlsEnabled(false);
                    settings9.setCompassEnabled(false);
                    mapFragment.googleMap.setOnCameraIdleListener(new MapFragmentListener(mapFragment));
                }
            }
    }
}
