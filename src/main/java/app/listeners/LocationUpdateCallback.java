/*
 * Handles a batch of location fixes for the sign-up profile. Each fix is reverse-geocoded to at
 * most one address. The first fix whose address has a locality stops the updates, fills the
 * fragment's city, street and number, sets a hint for a missing part, and shows the address on the
 * map. When a fix fails, a toast is shown and the loop tries the next one. If every fix fails, the
 * updates keep running.
 */
package app.listeners;

import android.location.Address;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import java.io.IOException;
import java.util.List;

/**
 * The GPS position of the sign-up profile: geocoded into city, street and number and shown on
 * the map preview. The first position with a locality ends the updates.
 */
public final class LocationUpdateCallback extends LocationCallback {

    public final SignUpProfileFragment fragment;

    public LocationUpdateCallback(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        for (Location location : locationResult.getLocations()) {
            // The toast and the location client both need a context, so fixes that arrive after
            // the fragment is detached are skipped.
            if (location == null || fragment.getContext() == null) {
                continue;
            }
            List<Address> addresses = null;
            try {
                // An IOException is only logged and leaves addresses null, which leads into the
                // toast branch below.
                addresses = fragment.geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                Log.d(LocationUpdateCallback.class.getSimpleName(), "Failed to get geocode position " + e.getLocalizedMessage());
            }
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                // One toast per failed fix, so a batch with several failures shows several toasts.
                Toast.makeText(fragment.getContext(), R.string.gps_dialog_alert, Toast.LENGTH_SHORT).show();
                continue;
            }
            Address address = addresses.get(0);
            // Only the updates registered with this callback are removed, before the fields are
            // filled.
            LocationServices.getFusedLocationProviderClient(fragment.getContext()).removeLocationUpdates(this);
            fragment.city = address.getLocality();
            fragment.street = address.getThoroughfare();
            fragment.streetNumber = address.getSubThoroughfare();
            // Cleared first so a hint from an earlier fix does not stay. The street is checked
            // before the number, so at most one hint shows: a street with no number gives the
            // street-code hint.
            fragment.mapAddressError.setText("");
            if (fragment.street == null || fragment.street.isEmpty())
                fragment.mapAddressError.setText(R.string.new_content_street_missing);
            else if (fragment.streetNumber == null || fragment.streetNumber.isEmpty())
                fragment.mapAddressError.setText(R.string.new_content_street_code_missing);
            fragment.showAddressOnMap(address);
            // Returning here leaves any later fixes in the batch unprocessed.
            return;
        }
    }
}
