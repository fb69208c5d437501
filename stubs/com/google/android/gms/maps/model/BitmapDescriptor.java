// Stand-in for Google Maps (com.google.android.gms:play-services-maps): a marker's picture.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
