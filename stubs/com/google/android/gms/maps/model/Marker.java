// Stand-in for Google Maps (com.google.android.gms:play-services-maps): a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private Object tag;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * A null position is simply stored here, whereas the Maps SDK's Marker.setPosition rejects
     * null with an IllegalArgumentException.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
