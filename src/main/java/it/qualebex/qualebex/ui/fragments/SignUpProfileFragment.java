/*
 * Runs the profile step of sign-up: it reads the email, pin, password and sign-up type from the
 * arguments, fills and wires the form, and for Facebook or Google starts fetching the account
 * data. Photo and avatar choices update imagePath, avatarId and the masked profile image, and an
 * address can come from GPS, from a map picker activity, or from text entry. An embedded MapView
 * lives across view creations in a field, so the fragment forwards its lifecycle calls to it and
 * releases the old one when a new view is built. When the form is submitted, buildSignUpParams
 * collects the field values and the stored address parts into one map.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.IndexedTouchListener;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import app.feed.holders.CameraCenterCallback;
import app.feed.holders.MarkerSetupCallback;

import app.listeners.LocationUpdateCallback;
import app.listeners.PermissionCallback;
import app.listeners.SignUpInitialsTextWatcher;
import app.listeners.SignUpButtonClickListener;
import app.listeners.SignUpFragmentListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.GCloudApp;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.util.HashMap;
import java.util.Locale;

public class SignUpProfileFragment extends CoreFragment implements FilePicker.NewFileCreated {

    public final static int DEFAULT_VALUE = 0;

    public ProfileEventListener profileListener;
    public PermissionRequestListener permissionListener;

    /**
     * Holds the chosen picture as a path or URI string; it is null until a photo is taken or
     * picked, and selecting an avatar resets it to null.
     */
    public String imagePath = null;
    public FilePicker filePicker;

    public KeyboardUtil keyboardUtil;

    public AppCompatImageView profileImage;
    public TextView placeholderName;
    public AppCompatEditText emailField;
    public EditText firstNameField;
    public EditText lastNameField;
    public EditText addressField;
    public QualeBexTextView mapAddressText;

    public View mapButtonContainer;
    public View addressContainer;
    public View addressInfo;
    public View mapContainer;

    // Error stuff
    public QualeBexTextView mapAddressError;

    // Progress stuff
    public View progressContainer;
    public ProgressBar progressBar;

    /**
     * These address parts go into buildSignUpParams as they are, and city also drives the province
     * lookup.
     */
    public String city;
    public String street;
    public String streetNumber;
    /**
     * Created only when the fragment has an activity during view creation, yet buildSignUpParams
     * calls it without a check.
     */
    public CityHelper cityHelper;

    // Email
    public String email;

    // Password
    public String pin;
    /**
     * The password comes from the "pass.key" argument and is sent unchanged as the "password"
     * parameter.
     */
    public String password;

    // Email or Google or Facebook
    public SignActivity.SignUpType signUpType;

    /**
     * These three are rebuilt on each view creation; onResume uses analytics, which is safe
     * because onCreateView always runs before onResume.
     */
    public QualeBexSession session;
    public UserController userController;
    public QualeBexAnalytics analytics;

    /**
     * Mappa
     */
    public MapView mapView;
    public boolean initialized;
    public MarkerOptions markerOptions;
    public Geocoder geocoder;

    public String sessionToken;
    /**
     * While refreshToken is null, a Google sign-up launches the Google sign-in flow whenever a
     * view is created.
     */
    public String refreshToken;

    // Fields
    public String avatarId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_profile, container, false);

        // CNToolbar.build can return null, so the toolbar is only configured when one was found in
        // the layout.
        CNToolbar cnToolbar = CNToolbar.build(getActivity(), view);
        if (cnToolbar != null) {
            cnToolbar.setTitle(R.string.profile, CNToolbar.GRAVITY_CENTER)
                    .showBack();
        }


        // All view fields are reassigned here, so they always point into the newest view
        // hierarchy.
        this.profileImage = view.findViewById(R.id.profile_image);
        this.placeholderName = view.findViewById(R.id.profile_placeholder_name);

        this.emailField = view.findViewById(R.id.profile_email);
        this.firstNameField = view.findViewById(R.id.profile_user_name);
        this.lastNameField = view.findViewById(R.id.profile_user_last_name);
        this.addressField = view.findViewById(R.id.profile_user_address);
        this.mapButtonContainer = view.findViewById(R.id.profile_map_btn_container);
        this.mapAddressText = view.findViewById(R.id.map_address);

        this.addressContainer = view.findViewById(R.id.profile_user_address_container);
        this.addressInfo = view.findViewById(R.id.profile_address_info);
        this.mapContainer = view.findViewById(R.id.profile_user_map_container);
        AppCompatImageView mapAddressCloseButton = view.findViewById(R.id.map_address_close_btn);

        this.mapAddressError = view.findViewById(R.id.map_address_error);
        // The map view of an earlier view of this fragment is stopped and released.
        if (this.mapView != null) {
            this.mapView.onStop();
            this.mapView.onDestroy();
        }
        // The map is hidden until showAddressOnMap reveals it.
        this.mapView = view.findViewById(R.id.map_view);

        this.progressContainer = view.findViewById(R.id.progress_container);
        this.progressBar = view.findViewById(R.id.progress);

        // Setup fields
        emailField.setEnabled(false);
        // Listener indexes shared with SignUpButtonClickListener: 0 upload, 1 confirm, 2 address
        // field, 3 map button, 4 map container.
        addressField.setOnClickListener(new SignUpButtonClickListener(this, 2));

        // Setup map button
        mapButtonContainer.setOnClickListener(new SignUpButtonClickListener(this, 3));
        mapContainer.setOnClickListener(new SignUpButtonClickListener(this, 4));

        // Setup map container
        mapContainer.setVisibility(View.GONE);

        // A fresh empty Bundle is used, so no saved map state is restored. The fragment has no
        // onStart or onStop override, so the map is started here and stopped only when a later
        // view replaces it.
        this.mapView.onCreate(new Bundle());
        this.mapView.onStart();
        // The marker is set up asynchronously, once the GoogleMap is ready.
        this.mapView.getMapAsync(new MarkerSetupCallback(this, 4));

        // The touch listener on the progress overlay is meant to catch touches while it is shown.
        progressContainer.setOnTouchListener(new IndexedTouchListener(this, 8));

        // Typeface
        Typeface typeFace = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Figtree-Regular.ttf");
        firstNameField.setTypeface(typeFace);
        lastNameField.setTypeface(typeFace);
        addressField.setTypeface(typeFace);

        if (getArguments() != null) {
            this.email = getArguments().getString("data.key");
            this.pin = getArguments().getString("pin.key");
            this.password = getArguments().getString("pass.key");
            // SignUpType.valueOf throws when the "data.type.key" argument is missing or is not an
            // enum constant name; without arguments, signUpType stays null and neither provider
            // branch below runs.
            this.signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
        }

        analytics = QualeBexAnalytics.getInstance(getContext());
        session = QualeBexSession.getInstance(getContext());
        userController = new UserController(this);

        // With the Italian locale, the Geocoder returns addresses in Italian format.
        geocoder = new Geocoder(getContext(), Locale.ITALY);
        markerOptions = new MarkerOptions();

        if (getActivity() != null) {
            this.keyboardUtil = new KeyboardUtil(getActivity());
            cityHelper = CityHelper.newInstance(getActivity());
        }

        // Indexes 0 and 1 tell the watcher whether the first name or the last name changed, so the
        // initials placeholder can be rebuilt.
        firstNameField.addTextChangedListener(new SignUpInitialsTextWatcher(this, 0));
        lastNameField.addTextChangedListener(new SignUpInitialsTextWatcher(this, 1));

        // Update user info
        if (email != null) emailField.setText(email);

        ImageView uploadBtn = view.findViewById(R.id.profile_image_upload);
        uploadBtn.setOnClickListener(new SignUpButtonClickListener(this, 0));

        // Confirm button
        View confirmBtn = view.findViewById(R.id.profile_confirm_btn_container);
        confirmBtn.setOnClickListener(new SignUpButtonClickListener(this, 1));

        // Facebook?
        if (signUpType == SignActivity.SignUpType.FACEBOOK) {
            // The Graph request runs only when a Facebook profile is already current; its
            // asynchronous result goes to SignUpFragmentListener with index 2.
            Profile profile = Profile.getCurrentProfile();

            if (profile != null) {
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new SignUpFragmentListener(this, 2));

                Bundle parameters = new Bundle();
                // Only the id, email and name fields are requested from the Graph API.
                parameters.putString("fields", "id, email, name");

                request.setParameters(parameters);
                request.executeAsync();
            }
        } else if (signUpType == SignActivity.SignUpType.GOOGLE && refreshToken == null) {
            // Google
            if (getContext() != null) {
                // Configure sign-in to request the user's ID, email address, and basic
                // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(GCloudApp.getServerClientId(getContext()))
                        .requestProfile()
                        .requestId()
                        .requestEmail()
                        .build();

                // The client is built from the options above; its sign-in intent goes through
                // googleSignInLauncher, and the result is handled by SignUpFragmentListener index
                // 0.
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // Once the account's id token is in, a view made again asks for it no more.
                googleSignInLauncher.launch(signInIntent);
            }
        }

        return view;
    }

    /**
     * The launcher is registered in a field initializer, so registration happens during
     * construction, which AndroidX requires before the fragment is created.
     */
    public final ActivityResultLauncher googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new SignUpFragmentListener(this, 0));

    /**
     * Results from MapActivity go to SignUpFragmentListener with index 1.
     */
    public final ActivityResultLauncher mapPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new SignUpFragmentListener(this, 1));

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Both casts share one try block, so a host that implements only ProfileEventListener ends
        // up with both listeners null.
        try {
            profileListener = (ProfileEventListener) context;
            permissionListener = (PermissionRequestListener) context;
        } catch (Exception ex) {
            profileListener = null;
            permissionListener = null;
        }
    }

    public void onGpsLocation() {
        // Without a permission listener the GPS request is silently dropped; otherwise the
        // activity asks for fine location and reports back through PermissionCallback.
        if (permissionListener != null) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            permissionListener.requestPermissionCallback(new PermissionCallback(this, permissions));
        }
    }

    public void onLocationRequest() {
        // The builder's Long.MAX_VALUE interval and high-accuracy priority are both overridden
        // below. The request that results uses balanced power accuracy, a 60000 ms (one minute)
        // interval, and no waiting for an accurate first fix.
        LocationRequest mLocationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, Long.MAX_VALUE)
                .setWaitForAccurateLocation(false)
                .setIntervalMillis(60000)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).build();

        LocationUpdateCallback locationCallback = new LocationUpdateCallback(this);
        if (getContext() != null) {
            // A null Looper means the callback is delivered on the calling thread's looper, so
            // this must be called from a thread that has one, such as the main thread.
            LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(mLocationRequest, locationCallback, null);
        }
    }

    public void onLocationPicker() {
        Intent mapIntent = new Intent(getContext(), MapActivity.class);
        mapPickerLauncher.launch(mapIntent);
    }

    public void captureImage() {
        // This expects imagePath to have been set earlier, for example by onFileCreated. The raw
        // path is replaced by the path of the compressed copy. When no image exists, the initials
        // placeholder is shown instead.
        if (getContext() != null && imagePath != null) {
            Uri imageUri = Uri.parse(this.imagePath);

            this.imagePath = ImageLoader.compress(getContext(), imageUri);
            // The cast requires the profile_image view in the layout to be an ImageViewWithMask.
            ImageLoader.loadPathWithMask(imagePath, (ImageViewWithMask) profileImage);
            this.placeholderName.setVisibility(View.GONE);
        } else {
            this.placeholderName.setVisibility(View.VISIBLE);
        }
    }

    public void photoPicker(Intent data) {
        // The picked content URI is compressed and its path becomes imagePath; a cancelled pick
        // with no data brings the placeholder back.
        if (getContext() != null && data != null && data.getData() != null) {
            this.imagePath = ImageLoader.compress(getContext(), data.getData());
            ImageLoader.loadPathWithMask(this.imagePath, (ImageViewWithMask) profileImage);
            this.placeholderName.setVisibility(View.GONE);
        } else {
            this.placeholderName.setVisibility(View.VISIBLE);
        }
    }

    public void selectAvatar(Intent data) {
        if (data != null) {
            // Choosing an avatar drops any photo, so the "image" parameter becomes null and the
            // avatar is identified by avatarId instead.
            this.imagePath = null;
            this.avatarId = data.getStringExtra("AVATAR_ID");

            ImageLoader.loadUrlWithMask(data.getStringExtra("AVATAR_LINK"), R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) profileImage);

            this.placeholderName.setVisibility(View.GONE);
        } else {
            this.placeholderName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Params for sign up
     *
     * @return HashMap<String, String>
     */
    public final HashMap<String, String> buildSignUpParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("image", imagePath);
        params.put("type", userController.getSignUpType(signUpType));
        params.put("first_name", firstNameField.getText().toString());
        params.put("last_name", lastNameField.getText().toString());
        params.put("city", city);
        params.put("street", street);
        params.put("street_number", streetNumber);
        params.put("province", cityHelper.getProvinceForCity(city));
        params.put("password", password);

        return params;
    }

    /**
     * Google Maps
     */

    public final void showAddressOnMap(Address address) {
        // The three address-entry views are swapped out for the map card, which setVisibility
        // reverses only through other callers.
        addressContainer.setVisibility(View.GONE);
        addressInfo.setVisibility(View.GONE);
        mapButtonContainer.setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);

        // Set address
        mapAddressText.setText(MapUtil.getSingleLineAddress(addressField.getContext(), address));

        // The camera is centered asynchronously on the address once the map is ready.
        mapView.getMapAsync(new CameraCenterCallback(4, this, address));
    }

    /**
     * Progress
     */

    public final void setProgressVisible(boolean visible) {
        // For example, true shows the overlay and false removes it from layout with GONE.
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFileCreated(String imagePath) {
        // Only stores the path; captureImage later compresses it and shows it.
        this.imagePath = imagePath;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // The screen is reported each time the fragment resumes, not only on first display.
            analytics.trackScreen(getActivity(), "Registration");
        }

        if (mapView != null) {
            // The map is forwarded each lifecycle event because it lives in a field and is not
            // tied to the fragment automatically.
            mapView.onResume();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mapView != null) {
            // The map is destroyed with the fragment; the map of an earlier view is released
            // separately in onCreateView.
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null) {
            mapView.onPause();
        }
    }
}
