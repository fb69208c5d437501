/*
 * Receives location updates for the profile screen and turns each location into an address through
 * the fragment's geocoder. A null result or a null location shows the GPS alert toast and stops.
 * An address with a locality goes to fragment.setAddress, and one without it switches the screen
 * to its no-location views. Geocoder I/O errors are only logged.
 */
package app.listeners;

import android.location.Address;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.io.IOException;
import java.util.List;

/**
 * Implementación del callback para la localización.
 */
public final class UserProfileLocationCallback extends LocationCallback
{
    private final UserProfileFragment fragment;

    public UserProfileLocationCallback(final UserProfileFragment fragment )
    {
        this.fragment = fragment;
    }


    @Override
    public void onLocationResult(LocationResult locationResult )
    {
        if ( locationResult == null )
        {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            return;
        }

        // Each location in the batch is geocoded in turn, so the last one that yields an address
        // decides what the screen shows.
        for ( Location location : locationResult.getLocations() )
        {
            List<Address>     addresses = null;

            if ( location == null )
            {
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                // Returning here also drops any remaining locations in the batch.
                return;
            }

            try
            {
                // At most one address is requested per location. An empty or null list changes
                // nothing on screen.
                addresses = fragment.geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
            catch ( IOException exception )
            {
                Log.d(UserProfileLocationCallback.class.getSimpleName(), String.format("Failed to get geocode position %s", exception.getLocalizedMessage()));
            }

            if ( addresses != null && addresses.size() > 0 )
            {
                Address     address = addresses.get(0);

                if ( addresses.get(0).getLocality() != null )
                    fragment.setAddress(address);
                else
                {
                    fragment.noLocationView.setVisibility(View.VISIBLE);
                    fragment.noLocationHintView.setVisibility(View.VISIBLE);
                    fragment.mapContainer.setVisibility(View.GONE);
                    fragment.addressText.setText("");
                }
            }
        }
    }
}
