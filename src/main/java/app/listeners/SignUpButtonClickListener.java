/*
 * Handles the buttons of the sign-up profile screen, chosen by the mode passed to the constructor.
 * Mode 0 opens the avatar source dialog, 1 validates and submits the form, 3 asks for the GPS
 * position, and 2, 4 or any other mode opens the location picker. Submission picks one of six
 * server calls from two facts: the sign-up type (Facebook, Google or anything else) and whether an
 * image path is set. With an image, the params go to signUpAndUpload with an observer and a
 * one-slot error array. Without one, a plain sign-up call runs with a response listener.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.HashMap;

public final class SignUpButtonClickListener implements View.OnClickListener {

    public final SignUpProfileFragment fragment;
    public final int mode;

    public SignUpButtonClickListener(SignUpProfileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // The file picker is created on first use and kept on the fragment for later
                // clicks. The cast requires the hosting activity to be a ProfileActivity.
                if (fragment.filePicker == null)
                    fragment.filePicker = new FilePicker((ProfileActivity) fragment.getActivity(), fragment);

                // The dialog passes the tapped position to PictureDialogClickListener: 0 is choose
                // avatar and 3 is cancel. Reordering this array changes the positions it sees.
                CharSequence[] items = {fragment.getString(R.string.choose_avatar), fragment.getString(R.string.take_photo),
                        fragment.getString(R.string.choose_photo_from_lib), fragment.getString(R.string.cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setTitle(R.string.content_add_new_media);
                builder.setItems(items, new com.facebook.login.PictureDialogClickListener(fragment, 2));
                builder.show();
                break;
            }

            case 1: {
                // The checks run in order (first name, last name, address text) and stop at the
                // first failure. For example, an empty first name shows only its own toast.
                if (fragment.firstNameField.getText() == null || fragment.firstNameField.getText().toString().isEmpty()) {
                    Toast.makeText(fragment.getContext(), R.string.name_empty, Toast.LENGTH_SHORT).show();
                    break;
                }

                if (fragment.lastNameField.getText() == null || fragment.lastNameField.getText().toString().isEmpty()) {
                    Toast.makeText(fragment.getContext(), R.string.surname_empty, Toast.LENGTH_SHORT).show();
                    break;
                }

                // The address text can be filled while city, street or street number are still
                // empty. That case is rejected just below with no toast, relying on the error text
                // set when the picked location was geocoded.
                if (fragment.mapAddressText.getText() == null || fragment.mapAddressText.getText().toString().isEmpty()) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.new_content_location_missing),
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                // The address must be complete before signing up
                if (fragment.city == null || fragment.city.isEmpty() || fragment.street == null
                        || fragment.street.isEmpty() || fragment.streetNumber == null || fragment.streetNumber.isEmpty())
                    break;

                // The keyboard is hidden only after every check has passed.
                KeyboardUtil keyboardUtil = fragment.keyboardUtil;
                if (keyboardUtil != null)
                    keyboardUtil.hideKeyboard();

                // For Facebook sign-up, the SDK's current access token is the credential. With an
                // image, the token goes into the params under "value". If no token is current,
                // nothing is sent.
                if (fragment.signUpType == SignActivity.SignUpType.FACEBOOK) {
                    if (fragment.imagePath != null) {
                        HashMap params = fragment.buildSignUpParams();
                        String[] errorMessages = new String[1];
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if (accessToken != null) {
                            params.put("value", accessToken.getToken());
                            fragment.userController.signUpAndUpload(fragment, params,
                                    new FacebookUploadObserver(fragment, errorMessages));
                        }
                        break;
                    }

                    // Without an image, progress is shown and signupWithFacebook receives the
                    // typed names, the province looked up from the city, the address parts and the
                    // avatar id.
                    fragment.setProgressVisible(true);
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if (accessToken != null)
                        fragment.userController.signupWithFacebook(accessToken.getToken(), fragment.password,
                                fragment.firstNameField.getText().toString(), fragment.lastNameField.getText().toString(),
                                fragment.cityHelper.getProvinceForCity(fragment.city), fragment.city,
                                fragment.street, fragment.streetNumber, fragment.avatarId,
                                new FacebookSignUpResponse(fragment));
                    break;
                }

                // For Google sign-up, the credential is the ID token that SignUpFragmentListener
                // mode 0 stored in refreshToken. It is sent under "value" when uploading and as
                // the first argument otherwise.
                if (fragment.signUpType == SignActivity.SignUpType.GOOGLE) {
                    if (fragment.imagePath != null) {
                        HashMap params = fragment.buildSignUpParams();
                        String[] errorMessages = new String[1];
                        params.put("value", fragment.refreshToken);
                        fragment.userController.signUpAndUpload(fragment, params,
                                new GoogleUploadObserver(fragment, errorMessages));
                        break;
                    }

                    fragment.setProgressVisible(true);
                    fragment.userController.signupWithGoogle(fragment.refreshToken, fragment.password,
                            fragment.firstNameField.getText().toString(), fragment.lastNameField.getText().toString(),
                            fragment.cityHelper.getProvinceForCity(fragment.city), fragment.city,
                            fragment.street, fragment.streetNumber, fragment.avatarId,
                            new SocialSignUpResponse(fragment));
                    break;
                }

                // Any other sign-up type is email based. The upload params carry the pin, plus the
                // email under "value".
                if (fragment.imagePath != null) {
                    HashMap params = fragment.buildSignUpParams();
                    params.put("pin", fragment.pin);
                    params.put("value", fragment.email);
                    // The one-element array lets UploadObserverDelegate store the server's
                    // description in onSuccess and read it back in onCompleted.
                    String[] errorMessages = new String[1];
                    fragment.userController.signUpAndUpload(fragment, params,
                            new UploadObserverDelegate(fragment, errorMessages));
                    break;
                }

                fragment.setProgressVisible(true);
                UserController userController = fragment.userController;
                // getSignUpType maps the fragment's sign-up type to the value this call expects.
                userController.signUp(userController.getSignUpType(fragment.signUpType), fragment.email,
                        fragment.pin, fragment.firstNameField.getText().toString(),
                        fragment.lastNameField.getText().toString(),
                        fragment.cityHelper.getProvinceForCity(fragment.city), fragment.city, fragment.street,
                        fragment.streetNumber, fragment.password, fragment.avatarId,
                        new SignUpLoginResponse(fragment));
                break;
            }

            // Modes 2 and 4 both open the location picker; only mode 3 uses the device position.
            case 2:
                fragment.onLocationPicker();
                break;

            case 3:
                fragment.onGpsLocation();
                break;

            case 4:
            default:
                fragment.onLocationPicker();
                break;
        }
    }
}
