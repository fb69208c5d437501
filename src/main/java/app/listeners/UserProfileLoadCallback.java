/*
 * Fills the user profile screen from the JSON returned by the profile load request. On error it
 * stops loading, shows the message and finishes the host activity. On success it applies read-only
 * fields and parses the JSON into the fragment's UserModel. It then fills the text fields, the
 * address map or its empty-state views, the checkboxes, the gender spinner and either the profile
 * image or generated initials. Fragment fields such as city, street, gender, hasPassword and
 * showLastName are set here along with the views.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import app.feed.holders.CameraCenterCallback;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener classe per l'ascolto della risposta alla chiamata di caricamento profilo utente.
 */
public final class UserProfileLoadCallback implements CoreController.ParsedResponse
{
    private final    UserProfileFragment fragment;

    public UserProfileLoadCallback(final UserProfileFragment fragment ) {
        this.fragment = fragment;
    }


    @Override
    public void onError(String error ) {
        fragment.setLoading(false);
        Toast.makeText(fragment.getContext(), error, Toast.LENGTH_SHORT).show();
        if (fragment.getActivity() != null)
            fragment.getActivity().finish();
    }


    @Override
    public void onSuccess(Object response ) {
        JSONObject     userJsonModel = (JSONObject)response;
        String         initials      = "";
        ArrayList<String>   readOnly      = new ArrayList<>();
        
        fragment.setLoading(false);

        try
        {
            // A missing or malformed read_only_fields array throws JSONException, which skips
            // applyReadOnlyFields entirely. The rest of the profile still loads.
            JSONArray     array      = userJsonModel.getJSONArray("read_only_fields");
            for ( int i = 0; i < array.length(); i++ )
                readOnly.add(String.valueOf(array.get(i)));
            UserProfileFragment.applyReadOnlyFields(fragment,readOnly);
        }
        catch ( JSONException ignored )
        { }

        // The JSON is serialized again and parsed into a UserModel. Every read below uses this
        // model, not the raw JSON.
        fragment.userModel = UserModel.fromJson(userJsonModel.toString());

        fragment.userNameField.setText(fragment.userModel.getUserName());
        fragment.firstNameField.setText(fragment.userModel.getFirstName());
        fragment.lastNameField.setText(fragment.userModel.getLastName());
        // The map is shown only when city, address, street number and province are all non-empty.
        // If any one is null or empty, the empty-state branch runs and the edit-address dialog may
        // open.
        if ( fragment.userModel.getCity() != null && !fragment.userModel.getCity().isEmpty() && fragment.userModel.getAddress() != null && !fragment.userModel.getAddress().isEmpty() && fragment.userModel.getStreetNumber() != null && !fragment.userModel.getStreetNumber().isEmpty() && fragment.userModel.getProvince() != null && !fragment.userModel.getProvince().isEmpty() )
        {
            try
            {
                // The GPS strings are parsed as doubles. A null or non-numeric value throws here,
                // before any view or field changes, and the catch shows the empty state instead.
                LatLng     pos = new LatLng(Double.parseDouble(fragment.userModel.getGps().getLatitude()), Double.parseDouble(fragment.userModel.getGps().getLongitude()));

                fragment.noLocationView.setVisibility(View.GONE);
                fragment.noLocationHintView.setVisibility(View.GONE);

                fragment.mapContainer.setVisibility(View.VISIBLE);
                // The camera is centred on pos asynchronously, once the map is ready.
                fragment.mapView.getMapAsync(new CameraCenterCallback(6 ,fragment,pos));
                fragment.mapContainer.setVisibility(View.VISIBLE);
                fragment.noLocationView.setVisibility(View.GONE);
                fragment.noLocationHintView.setVisibility(View.GONE);
                // Si tiene un address en el json model.
                fragment.city = fragment.userModel.getCity();
                fragment.street = fragment.userModel.getAddress();
                fragment.streetNumber = fragment.userModel.getStreetNumber();
                // The text reads street, number, city and then province in parentheses, so "Main
                // St", "10", "Springfield" and "SP" give "Main St 10 Springfield (SP)".
                fragment.addressText.setText(String.format("%s %s %s (%s)", fragment.userModel.getAddress(), fragment.userModel.getStreetNumber(), fragment.userModel.getCity(), fragment.userModel.getProvince()));
            }
            catch ( Exception exception )
            {
                // Any exception in the block above ends here. The map is hidden and the address
                // text is cleared.
                fragment.mapContainer.setVisibility(View.GONE);
                fragment.noLocationView.setVisibility(View.VISIBLE);
                fragment.noLocationHintView.setVisibility(View.VISIBLE);
                fragment.addressText.setText("");
            }
        }
        else
        {
            fragment.mapContainer.setVisibility(View.GONE);
            fragment.noLocationView.setVisibility(View.VISIBLE);
            fragment.noLocationHintView.setVisibility(View.VISIBLE);
            fragment.addressText.setText("");
            // Solo muestro el diálogo si no ha sido configurado anteriormente
            fragment.hasAddress = false;
            // The edit-address dialog opens only when the host is a ProfileActivity. Other hosts
            // get only the empty state.
            if (fragment.getActivity() instanceof ProfileActivity)
                ((ProfileActivity)fragment.getActivity()).showEditAddressDialog();
        }

        // A year of "0" shows as an empty field. getYear must not return null, or equals throws.
        fragment.yearField.setText(fragment.userModel.getYear().equals("0") ? "" : fragment.userModel.getYear());
        fragment.showLastNameCheck.setChecked(fragment.userModel.isShowLastName());
        fragment.showYearCheck.setChecked(fragment.userModel.isShowYear());
        fragment.hideZoneCheck.setChecked(fragment.userModel.isHideZone());

        // Gender "0", "m" and "f", in any case, map to spinner positions 0, 1 and 2. Any other
        // value leaves the spinner where it was, while fragment.gender still takes the raw value.
        if ( fragment.userModel.getGender().equalsIgnoreCase("0") )
            fragment.genderSpinner.setSelection(0);

        else if ( fragment.userModel.getGender().equalsIgnoreCase("m") )
            fragment.genderSpinner.setSelection(1);

        else if ( fragment.userModel.getGender().equalsIgnoreCase("f") )
            fragment.genderSpinner.setSelection(2);

        fragment.gender = fragment.userModel.getGender();
        fragment.hasPassword = fragment.userModel.isHasPassword();
        fragment.showLastName = fragment.userModel.isShowLastName();
        fragment.biographyField.setText(fragment.userModel.getBiography());

        if ( fragment.userModel.isHasImage() )
        {
            // Loads the image URL with the mask, placeholder and default drawables, and hides the
            // initials view.
            ImageLoader.loadUrlWithMask(fragment.userModel.getImage(),R.drawable.placeholder_mask_80,R.drawable.default_user,(ImageViewWithMask) fragment.profileImageView);
            fragment.initialsView.setVisibility(View.GONE);
        }
        else
        {
            // Initials are built only when both names are non-null. Otherwise the initials view
            // keeps its previous text and visibility.
            if ( fragment.userModel.getFirstName() != null && fragment.userModel.getLastName() != null )
            {
                try
                {
                    // Takes the first name's first letter, and the last name's only when
                    // showLastName is on, so "jane" and "doe" give "JD", or "J" when the last name
                    // is hidden. An empty name throws, and initials stays "", which is still
                    // shown.
                    initials = String.valueOf(fragment.userModel.getFirstName().toUpperCase().charAt(0)) + (fragment.showLastName ? String.valueOf(fragment.userModel.getLastName().toUpperCase().charAt(0)) : "");
                }
                catch ( Exception ignored )
                { }
                fragment.initialsView.setText(initials);
                fragment.initialsView.setVisibility(View.VISIBLE);
            }
        }
    }
}
