// Stand-in for fused location (com.google.android.gms:play-services-location): gets location updates.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
