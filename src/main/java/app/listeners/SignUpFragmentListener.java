/*
 * Fills the sign-up profile screen from outside sources, with the role set by the mode passed to
 * the constructor. As a Graph callback, it copies email and names from a Facebook profile object.
 * As a map marker and click listener, it opens the location picker. As an activity result
 * callback, mode 0 reads a Google sign-in result, and mode 1 or any other mode reverse-geocodes a
 * location picked on the map. Results are written straight into the fragment's fields, which
 * SignUpButtonClickListener later validates and submits.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.map.MapFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignUpFragmentListener implements GraphRequest.GraphJSONObjectCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener, ActivityResultCallback {

    public final SignUpProfileFragment fragment;
    public final int mode;

    public SignUpFragmentListener(SignUpProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * A null profile object returns before any field is touched.
     */
    @Override
    public final void onCompleted(final JSONObject object, GraphResponse response) {
        if (object == null)
            return;

        try {
            String email = object.getString("email");
            String name = object.getString("name");
            // Both getString lookups happen before any field is written, so a missing key leaves
            // the fields as they were. With two or more words, the first word becomes the first
            // name and the second the last name; one word goes wholly into the first name. For
            // "Ana Rossi", first is "Ana" and last is "Rossi".
            String[] names = name.split(" ");
            fragment.emailField.setText(email);

            TextView target;
            if (names.length > 1) {
                fragment.firstNameField.setText(names[0]);
                target = fragment.lastNameField;
                name = names[1];
            } else
                target = fragment.firstNameField;

            target.setText(name);
        }

        catch (JSONException e) {
            // clearComposingText only ends input-method composition; it does not empty the fields.
            fragment.emailField.clearComposingText();
            fragment.firstNameField.clearComposingText();
            fragment.lastNameField.clearComposingText();
        }

        // Fields filled from the profile are locked
        fragment.firstNameField.setEnabled(fragment.firstNameField.getText().toString().isEmpty());
        // A name field stays editable only while it is still empty, so the user can type whatever
        // the profile did not supply.
        fragment.lastNameField.setEnabled(fragment.lastNameField.getText().toString().isEmpty());

        try {
            // The profile id becomes the image view's id. If it is absent or not an int, the view
            // keeps its id.
            int id = object.getInt("id");
            fragment.profileImage.setId(id);
        }

        catch (JSONException e) {}
    }

    /**
     * Marker taps and map taps both open the location picker. Returning true marks the marker
     * event as consumed, so the map skips its default marker handling.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        fragment.onLocationPicker();
        return true;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        fragment.onLocationPicker();
    }

    /**
     * The result is cast to ActivityResult, so this callback must be registered with a launcher
     * that returns that type. In both modes, a result code other than RESULT_OK leaves the form
     * unchanged.
     */
    @Override
    public final void onActivityResult(Object result) {
        switch (mode) {
            case 0: {
                // Google sign-in result
                ActivityResult activityResult = (ActivityResult) result;
                if (activityResult.getResultCode() != Activity.RESULT_OK)
                    break;

                // getResult with ApiException.class rethrows a failed sign-in as that exception,
                // which is logged with its status code below.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData());
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account == null)
                        return;

                    // This ID token is what SignUpButtonClickListener sends for a Google sign-up.
                    fragment.refreshToken = account.getIdToken();
                    fragment.emailField.setText(account.getEmail());

                    if (account.getDisplayName() != null) {
                        try {
                            // The same split rule as the Graph profile applies: first word to
                            // first name, second word to last name.
                            String[] names = account.getDisplayName().split(" ");
                            if (names.length > 1) {
                                fragment.firstNameField.setText(names[0]);
                                fragment.lastNameField.setText(names[1]);
                            } else
                                fragment.firstNameField.setText(account.getDisplayName());
                        }

                        catch (Exception e) {
                            fragment.firstNameField.setText(account.getDisplayName());
                        }

                        fragment.firstNameField.setEnabled(fragment.firstNameField.getText().toString().isEmpty());
                        fragment.lastNameField.setEnabled(fragment.lastNameField.getText().toString().isEmpty());
                    }

                    // imagePath takes the loader's result, and a non-null value sends the later
                    // sign-up through the upload path. Returning here skips the line below that
                    // shows the name placeholder.
                    if (account.getPhotoUrl() != null) {
                        fragment.imagePath = ImageLoader.loadUrlToFileWithMask(account.getPhotoUrl().toString(),
                                R.drawable.placeholder_mask_80, R.drawable.default_user,
                                (ImageViewWithMask) fragment.profileImage);
                        fragment.placeholderName.setVisibility(View.GONE);
                        return;
                    }

                    fragment.placeholderName.setVisibility(View.VISIBLE);
                }

                catch (ApiException e) {
                    Log.e(fragment.getClass().getSimpleName(), "signInResult:failed code= " + e.getStatusCode());
                }
                break;
            }

            case 1:
            default: {
                // Location picker result
                ActivityResult activityResult = (ActivityResult) result;
                if (activityResult.getResultCode() != Activity.RESULT_OK)
                    break;

                Intent data = activityResult.getData();
                if (data == null)
                    break;

                // Missing extras default to 0.0, so an intent without coordinates is geocoded at
                // latitude 0, longitude 0.
                double latitude = data.getDoubleExtra(MapFragment.LATITUDE_KEY, 0.0);
                double longitude = data.getDoubleExtra(MapFragment.LONGITUDE_KEY, 0.0);

                List<Address> addresses;
                try {
                    // Only the first match is requested. An IOException is logged and then treated
                    // like finding no match.
                    addresses = fragment.geocoder.getFromLocation(latitude, longitude, 1);
                }

                catch (IOException e) {
                    Log.d(fragment.getClass().getSimpleName(),
                            String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                    addresses = null;
                }

                if (addresses == null || addresses.size() <= 0)
                    break;

                Address address = addresses.get(0);
                if (address == null)
                    break;

                // Locality, thoroughfare and sub-thoroughfare become city, street and street
                // number. Any of them may be null, which the submit check rejects.
                fragment.city = address.getLocality();
                fragment.street = address.getThoroughfare();
                fragment.streetNumber = address.getSubThoroughfare();
                // The error text is cleared, then overwritten by each failed check. When both
                // street and number are missing, only the street-number message remains.
                fragment.mapAddressError.setText("");

                if (fragment.street == null || fragment.street.isEmpty())
                    fragment.mapAddressError.setText(fragment.getString(R.string.new_content_street_missing));

                if (fragment.streetNumber == null || fragment.streetNumber.isEmpty())
                    fragment.mapAddressError.setText(fragment.getString(R.string.new_content_street_code_missing));

                // With a city, the address is shown on the map. Without one, the form returns to
                // its address-entry layout with the map hidden and the address text emptied, so
                // the submit check for address text fails until a new location is picked.
                if (fragment.city != null)
                    fragment.showAddressOnMap(address);
                else {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.new_content_location_missing),
                            Toast.LENGTH_SHORT).show();
                    fragment.addressContainer.setVisibility(View.VISIBLE);
                    fragment.mapButtonContainer.setVisibility(View.VISIBLE);
                    fragment.addressInfo.setVisibility(View.VISIBLE);
                    fragment.mapContainer.setVisibility(View.GONE);
                    fragment.mapAddressText.setText("");
                }
                break;
            }
        }
    }
}
