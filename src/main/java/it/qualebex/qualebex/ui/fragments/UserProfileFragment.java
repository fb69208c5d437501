/*
 * Profile edit screen. onCreateView binds the views and creates UserCtrl, a Geocoder, a
 * FilePicker, the field watchers and click handlers. It then starts the embedded MapView and
 * requests the user data with a UserProfileLoadCallback. Results from the load, location, map
 * picker and uploads come back through helper objects that receive this fragment. save gathers the
 * form and address state into a string map for updateUserData. uploadPicture sends a compressed
 * image right away, while selectAvatar only stores an id for the next save. onResume, onPause and
 * onDestroy forward the map's lifecycle, and onDestroy also stops location updates.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import app.feed.holders.CameraCenterCallback;
import app.feed.holders.MarkerSetupCallback;
import app.listeners.AvatarUploadObserver;
import app.listeners.BirthdayDateSetListener;
import app.listeners.BirthdayPickerDialog;
import app.listeners.LocationPermissionRequest;
import app.listeners.ProfileTextWatcher;
import app.listeners.UpdateProfileResponse;
import app.listeners.UserLocationPickerListener;
import app.listeners.UserProfileLoadCallback;
import app.listeners.UserProfileLocationCallback;

import it.qualebex.network.uielements.CoreFragment;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.ProfileVisibilityRunnable;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Edit profile (ProfileActivity.editProfile): loads the user through UserCtrl, saves the changed
 * form, uploads a new picture at once; a chosen avatar is sent with the form.
 */
public class UserProfileFragment extends CoreFragment implements FilePicker.NewFileCreated, DialogActivity.DialogEventListener {

    public final static int DEFAULT_VALUE = 0;

    public UserCtrl userController;
    public QualeBexSession session;
    public PermissionRequestListener permissionListener;
    public FilePicker filePicker;
    public Geocoder geocoder;
    public MarkerOptions markerOptions;
    public MapView mapView;
    public ProgressBar progressBar;
    public View progressContainer;
    public UserProfileLocationCallback locationCallback;

    public UserModel userModel;
    // 4 biography, 7 first name, 8 last name
    public boolean[] changedFields = new boolean[9];
    public boolean editMode = true;
    public boolean imageChanged;
    public boolean hasAddress = true;
    public boolean hasPassword;
    public boolean showLastName;

    public String gender;
    public String city;
    public String street;
    public String streetNumber;
    /**
     * Boxed Doubles, so null means no coordinate is known. setAddress sets them, and save sends
     * them only when both are present.
     */
    public Double latitude;
    public Double longitude;
    /**
     * Path of the file FilePicker created for a camera shot (onFileCreated), later parsed by
     * onPhotoTaken.
     */
    public String imagePath;
    /**
     * Null until selectAvatar runs; only then does save add "avatar_id".
     */
    public String avatarId;

    public EditText userNameField;
    public EditText firstNameField;
    public EditText lastNameField;
    public EditText biographyField;
    public EditText yearField;
    public TextView counterText;
    public TextView initialsView;
    public TextView addressText;
    public TextView addressErrorView;
    public View noLocationView;
    public View noLocationHintView;
    public View mapContainer;
    public View saveButton;
    public ImageView profileImageView;
    public Spinner genderSpinner;
    public CompoundButton showLastNameCheck;
    public CompoundButton showYearCheck;
    public CompoundButton hideZoneCheck;

    /**
     * registerForActivityResult must be called before the fragment is created, which a field
     * initializer does. The picked location is handled by UserLocationPickerListener.
     */
    public final ActivityResultLauncher mapPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new UserLocationPickerListener(this));

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Null when the host does not implement PermissionRequestListener; onGpsLocation then does
        // nothing.
        permissionListener = context instanceof PermissionRequestListener ? (PermissionRequestListener) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        CNToolbar cnToolbar = CNToolbar.build(getActivity(), view);
        if (cnToolbar != null) {
            cnToolbar.setTitle(R.string.profile, CNToolbar.GRAVITY_CENTER).showBack();
        }

        profileImageView = view.findViewById(R.id.profile_image);
        initialsView = view.findViewById(R.id.profile_placeholder_name);
        userNameField = view.findViewById(R.id.profile_username);
        firstNameField = view.findViewById(R.id.profile_user_name);
        lastNameField = view.findViewById(R.id.profile_user_last_name);
        biographyField = view.findViewById(R.id.profile_bio);
        counterText = view.findViewById(R.id.profile_bio_counter);
        yearField = view.findViewById(R.id.profile_year);
        genderSpinner = view.findViewById(R.id.profile_gender);
        showLastNameCheck = view.findViewById(R.id.profile_show_last_name);
        showYearCheck = view.findViewById(R.id.profile_show_year);
        hideZoneCheck = view.findViewById(R.id.profile_hide_zone);
        noLocationView = view.findViewById(R.id.profile_no_location);
        noLocationHintView = view.findViewById(R.id.profile_gps_btn);
        mapContainer = view.findViewById(R.id.profile_user_map_container);
        mapView = view.findViewById(R.id.map_view);
        addressText = view.findViewById(R.id.map_address);
        addressErrorView = view.findViewById(R.id.map_address_error);
        progressContainer = view.findViewById(R.id.progress_container);
        progressBar = view.findViewById(R.id.progress);
        saveButton = view.findViewById(R.id.profile_save_btn);

        userController = new UserCtrl(this);
        session = QualeBexSession.getInstance(getContext());
        // Addresses looked up through this geocoder come back for the Italian locale.
        geocoder = new Geocoder(requireContext(), Locale.ITALY);
        markerOptions = new MarkerOptions();
        filePicker = new FilePicker(requireActivity(), this);

        genderSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.profile_genders)));
        // Each ProfileTextWatcher gets its own index (0, 1, 2), which tells the watcher which
        // field it watches.
        biographyField.addTextChangedListener(new ProfileTextWatcher(this, 0));
        firstNameField.addTextChangedListener(new ProfileTextWatcher(this, 1));
        lastNameField.addTextChangedListener(new ProfileTextWatcher(this, 2));

        view.findViewById(R.id.profile_image_upload).setOnClickListener(v -> onPictureDialog());
        yearField.setOnClickListener(v -> onYearPicker());
        noLocationView.setOnClickListener(v -> onLocationPicker());
        noLocationHintView.setOnClickListener(v -> onGpsLocation());
        mapContainer.setOnClickListener(v -> onLocationPicker());
        saveButton.setOnClickListener(v -> save());

        // A MapView needs its lifecycle forwarded by hand. It is created from an empty Bundle, so
        // no saved map state is restored, and onStart runs here because the later callbacks only
        // forward resume, pause and destroy.
        mapView.onCreate(new Bundle());
        mapView.onStart();
        mapView.getMapAsync(new MarkerSetupCallback(this, 5));

        // The loading state is set before the request, and the answer goes to
        // UserProfileLoadCallback.
        setLoading(true);
        userController.getUserData(new UserProfileLoadCallback(this));
        return view;
    }

    /**
     * The names the server lists in "read_only_fields" can't be edited.
     */
    public static void applyReadOnlyFields(UserProfileFragment fragment, ArrayList<String> fields) {
        // The names checked are the same keys save sends. For example, a list holding only
        // "nickname" disables the username field and leaves both name fields editable.
        fragment.userNameField.setEnabled(!fields.contains("nickname"));
        fragment.firstNameField.setEnabled(!fields.contains("first_name"));
        fragment.lastNameField.setEnabled(!fields.contains("last_name"));
    }

    public void setLoading(boolean loading) {
        // Does nothing unless the host is a ProfileActivity. Going through runOnUiThread lets
        // network callbacks call it from other threads.
        if (getActivity() instanceof ProfileActivity) {
            getActivity().runOnUiThread(new ProfileVisibilityRunnable((ProfileActivity) getActivity(), loading ? 0 : 1));
        }
    }

    public void setProgressVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The save button stands out while a watched field differs from the loaded profile.
     */
    public void applyChanges(boolean[] changes) {
        boolean changed = false;
        // ORs every flag, so {false, true, false} activates the button; an empty array leaves it
        // inactive.
        for (boolean c : changes) changed |= c;
        saveButton.setActivated(changed);
    }

    public void onPictureDialog() {
        // The order of the four items fixes the index each choice reaches in
        // PictureDialogClickListener.
        CharSequence[] items = {getString(R.string.choose_avatar), getString(R.string.take_photo),
                getString(R.string.choose_photo_from_lib), getString(R.string.cancel)};
        new AlertDialog.Builder(getContext()).setTitle(R.string.content_add_new_media)
                .setItems(items, new com.facebook.login.PictureDialogClickListener(this, 3)).show();
    }

    public void onYearPicker() {
        // A stored year of "0" or no loaded profile makes the picker start at the current year
        // minus 30.
        int year = userModel != null && !userModel.getYear().equals("0") ? Integer.parseInt(userModel.getYear())
                : Calendar.getInstance().get(Calendar.YEAR) - 30;
        new BirthdayPickerDialog(this, requireActivity(), android.R.style.Theme_Holo_Light_Dialog, new BirthdayDateSetListener(this), year, 0, 1).show();
    }

    public void onLocationPicker() {
        mapPickerLauncher.launch(new Intent(getContext(), MapActivity.class));
    }

    public void onGpsLocation() {
        if (permissionListener != null) {
            permissionListener.requestPermissionCallback(new LocationPermissionRequest(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
        }
    }

    public void onLocationRequest() {
        // Balanced power accuracy, a 60000 ms (one minute) interval, and no wait for an accurate
        // first fix.
        LocationRequest request = new LocationRequest.Builder(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, 60000)
                .setWaitForAccurateLocation(false).build();
        // The callback is made once and reused, so onDestroy removes the same instance that was
        // registered.
        if (locationCallback == null) {
            locationCallback = new UserProfileLocationCallback(this);
        }
        // A null looper makes the fused client deliver results on the calling thread's looper.
        LocationServices.getFusedLocationProviderClient(requireContext()).requestLocationUpdates(request, locationCallback, null);
    }

    public void setAddress(Address address) {
        // Any of these Address parts can be null. save sends "" for a missing street or street
        // number, and leaves out the whole address block when city is null or empty.
        city = address.getLocality();
        street = address.getThoroughfare();
        streetNumber = address.getSubThoroughfare();
        latitude = address.hasLatitude() ? address.getLatitude() : null;
        longitude = address.hasLongitude() ? address.getLongitude() : null;
        // A picked address replaces the no-location views with the map and its one-line address.
        hasAddress = true;
        noLocationView.setVisibility(View.GONE);
        noLocationHintView.setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);
        addressText.setText(MapUtil.getSingleLineAddress(getContext(), address));
        if (address.hasLatitude() && address.hasLongitude()) {
            // The camera is moved only when both coordinates are known.
            mapView.getMapAsync(new CameraCenterCallback(5, this, address));
        }
    }

    public void save() {
        // A first name that is empty after trimming stops the save with a toast, and nothing is
        // sent.
        if (firstNameField.getText().toString().trim().isEmpty()) {
            Toast.makeText(getContext(), R.string.name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Spinner position picks the code: position 0 sends "0", position 1 sends "m", position 2
        // sends "f".
        String[] genders = {"0", "m", "f"};
        HashMap<String, String> data = new HashMap<>();
        data.put("nickname", userNameField.getText().toString().trim());
        data.put("first_name", firstNameField.getText().toString().trim());
        data.put("last_name", lastNameField.getText().toString().trim());
        // Bio and birth date are sent as typed, while the name fields are trimmed.
        data.put("bio", biographyField.getText().toString());
        data.put("birth_date", yearField.getText().toString());
        data.put("gender", genders[genderSpinner.getSelectedItemPosition()]);
        // The check boxes are sent as the strings "true" or "false".
        data.put("show_last_name", String.valueOf(showLastNameCheck.isChecked()));
        data.put("show_year", String.valueOf(showYearCheck.isChecked()));
        data.put("hide_zone", String.valueOf(hideZoneCheck.isChecked()));
        if (city != null && !city.isEmpty()) {
            data.put("city", city);
            // The province is looked up from the city through CityHelper.
            data.put("province", CityHelper.newInstance(requireContext()).getProvinceForCity(city));
            data.put("street", street != null ? street : "");
            data.put("street_number", streetNumber != null ? streetNumber : "");
        }
        // Coordinates are sent on their own condition, so they can go even when no city is set.
        if (latitude != null && longitude != null) {
            data.put("latitude", String.valueOf(latitude));
            data.put("longitude", String.valueOf(longitude));
        }
        if (avatarId != null) {
            data.put("avatar_id", avatarId);
        }
        // The progress view stays up until UpdateProfileResponse handles the answer.
        setProgressVisible(true);
        userController.updateUserData(data, new UpdateProfileResponse(this));
    }

    /**
     * A new picture, from the camera (the file made by FilePicker) or the gallery, is uploaded at
     * once.
     */
    public void uploadPicture(Uri uri) {
        // A null uri, or a null path from compress, ends with an error toast and leaves the
        // profile unchanged.
        String path = uri != null ? ImageLoader.compress(requireContext(), uri) : null;
        if (path == null) {
            Toast.makeText(getContext(), R.string.content_upload_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview shows the new picture before the upload has finished.
        imageChanged = true;
        ImageLoader.loadPathWithMask(path, (ImageViewWithMask) profileImageView);
        initialsView.setVisibility(View.GONE);
        HashMap<String, String> data = new HashMap<>();
        data.put("image", path);
        setProgressVisible(true);
        // Only the "image" entry is sent here; the rest of the form waits for save.
        userController.updateUserData(data, this, new AvatarUploadObserver(this));
    }

    public void onPhotoTaken() {
        // If no camera file was created, imagePath is null and uploadPicture shows the error
        // toast.
        uploadPicture(imagePath != null ? Uri.parse(imagePath) : null);
    }

    public void selectAvatar(Intent data) {
        // Nothing is uploaded here. The avatar id waits for save, which is why the save button is
        // activated below.
        avatarId = data.getStringExtra("AVATAR_ID");
        imageChanged = true;
        ImageLoader.loadUrlWithMask(data.getStringExtra("AVATAR_LINK"), R.drawable.placeholder_mask_80, R.drawable.default_user,
                (ImageViewWithMask) profileImageView);
        initialsView.setVisibility(View.GONE);
        saveButton.setActivated(true);
    }

    @Override
    public void onFileCreated(String filePath) {
        imagePath = filePath;
    }

    /**
     * The address dialog of ProfileActivity: confirm opens the location picker.
     */
    @Override
    public void onConfirm() {
        onLocationPicker();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that arrive before onCreateView has set mapView.
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates are removed only if onLocationRequest registered a callback and a context is
        // still available.
        if (locationCallback != null && getContext() != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }
        if (mapView != null) mapView.onDestroy();
    }
}
