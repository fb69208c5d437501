// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the map's controls. Nothing is
// drawn here, so the settings change nothing.
package com.google.android.gms.maps;

public class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
