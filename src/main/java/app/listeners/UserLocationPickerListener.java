/*
 * Handles the location picker's result and the map clicks that reopen the picker. On an OK result
 * it reverse-geocodes the returned coordinates to one address and stores the city, street and
 * number on the fragment. It then either sets the address or shows why it cannot: a missing street
 * or street number appears as error text, and a missing city appears as a toast with the map
 * replaced by the no-location views. Clicks on the map or on its marker both call the fragment's
 * onLocationPicker.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.MapFragment;

import java.io.IOException;
import java.util.List;

/**
 * Manages the picker's event callback
 */
public final class UserLocationPickerListener implements ActivityResultCallback<ActivityResult>, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener
{
    public final UserProfileFragment fragment;

    public UserLocationPickerListener(UserProfileFragment userProfileFragment)
    {
        this.fragment = userProfileFragment;
    }

    @Override
    public void onActivityResult(ActivityResult result)
    {
        // Cancelled or failed picks are ignored and leave the fragment unchanged.
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            Intent data = result.getData();

            if (data != null)
            {
                // Missing extras default to 0.0, so such a result is geocoded at latitude 0,
                // longitude 0.
                Double latitude = data.getDoubleExtra(MapFragment.LATITUDE_KEY, 0.0),
                        longitude = data.getDoubleExtra(MapFragment.LONGITUDE_KEY, 0.0);
                List<Address> addressList = null;

                try
                {
                    // Asks for at most one address, and an IOException is only logged and leaves
                    // the list null.
                    addressList = fragment.geocoder.getFromLocation(latitude, longitude, 1);
                }
                catch (IOException e)
                {
                    Log.d(fragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                }

                // When no address is found, nothing on screen changes.
                if (addressList != null && addressList.size() > 0)
                {
                    Address addressResult = addressList.get(0);

                    if (addressResult != null)
                    {
                        // These fields are stored before validation, so a rejected address still
                        // overwrites them.
                        fragment.city = addressResult.getLocality();
                        fragment.street = addressResult.getThoroughfare();
                        fragment.streetNumber = addressResult.getSubThoroughfare();
                        // Clears any earlier error so only the outcome of this pick is shown.
                        fragment.addressErrorView.setText("");

                        // The street is checked first, so an address missing both the street and
                        // the number shows only the street message.
                        if (fragment.street == null || fragment.street.isEmpty())
                        {
                            fragment.addressErrorView.setText(fragment.getString(R.string.new_content_street_missing));
                        }
                        else if (fragment.streetNumber == null || fragment.streetNumber.isEmpty())
                        {
                            fragment.addressErrorView.setText(fragment.getString(R.string.new_content_street_code_missing));
                        }
                        else
                        {
                            if (fragment.city != null)
                            {
                                fragment.setAddress(addressResult);
                            }
                            else
                            {
                                // Without a city the address is not applied, and the no-location
                                // state replaces the map.
                                Toast.makeText(fragment.getContext(), fragment.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();

                                fragment.noLocationView.setVisibility(View.VISIBLE);
                                fragment.noLocationHintView.setVisibility(View.VISIBLE);
                                fragment.mapContainer.setVisibility(View.GONE);
                                fragment.addressText.setText("");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        fragment.onLocationPicker();

        // Returning true consumes the click, so the map's default marker behaviour does not run.
        return true;
    }

    @Override
    public void onMapClick(LatLng position)
    {
        fragment.onLocationPicker();
    }
}
