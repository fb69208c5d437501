/*
 * Turns location updates into a place for the upload fragment: each reported location is
 * reverse-geocoded to at most one address, and an address that has a locality is passed to the
 * upload listener as the position. A missing result or location shows a short GPS alert toast
 * instead.
 */
package app.listeners;

import android.location.Address;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.io.IOException;
import java.util.List;

public final class GeocodeLocationCallback extends LocationCallback {

    public final UploadFragment fragment;

    public GeocodeLocationCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        if (locationResult == null) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.gps_dialog_alert),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Locations are handled in order, so when several resolve to a locality, the last one is
        // the position left set; a null location stops the remaining ones.
        for (Location location : locationResult.getLocations()) {
            // Una posizione nulla interrompe l'elaborazione e mostra l'avviso
            if (location == null) {
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.gps_dialog_alert),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            List<Address> addresses = null;
            try {
                addresses = fragment.geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
            } catch (IOException e) {
                Log.d(GeocodeLocationCallback.class.getSimpleName(),
                        String.format("Failed to get geocode position %s",
                                e.getLocalizedMessage()));
            }
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // Addresses without a locality are ignored.
                if (addresses.get(0).getLocality() != null) {
                    fragment.uploadListener.setPosition(address);
                }
            }
        }
    }
}
