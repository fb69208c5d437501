package it.qualebex.qualebex.dataControllers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import f7.GoogleLoginListener;
import callbacks.SessionUserDataListener;
import f7.TokenSessionListener;
import f7.UserLoginListener;
import callbacks.SignUpRequest;
import f7.SignUpUploadRequest;
import f7.PasswordRecoveryRequest;
import f7.FacebookSignUpRequest;
import f7.GoogleSignUpRequest;
import f7.SignInCheckListener;
import f7.FacebookLoginListener;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONObject;

/**
 * Class that manage the UI and models related to the user.
 */
public class UserController extends UICtrl {

    /**
     * These four are public static but not final. Each value equals its field name, and assigning
     * one changes it for every reader.
     */
    public static String USER_NOT_REGISTERED = "USER_NOT_REGISTERED";
    public static String USER_ALREADY_REGISTERED = "USER_ALREADY_REGISTERED";
    public static String USER_ALREADY_REGISTERED_BY_OAUTH = "USER_ALREADY_REGISTERED_BY_OAUTH";
    public static String INVALID_FIELDS = "INVALID_FIELDS";

    /**
     * SDK version of the device, sent with the user requests.
     */
    public final String
            sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

    /**
     * Taken once from the view in the constructor. Every device id lookup below reads it.
     */
    public final Context context;

    /**
     * The constant name and the value sent differ: AUTH sends "authenticate" and RECOVER sends
     * "recover". Renaming a constant leaves the request unchanged; editing the string changes it.
     */
    public enum EndPoint {
        AUTH("authenticate"),
        RECOVER("recover");

        private final String value;

        EndPoint(String value) {
            this.value = value;
        }

        /**
         * Static accessor: pass the constant, get the string used in the request path. A null
         * endpoint throws NullPointerException.
         */
        public static String getValue(EndPoint endpoint) {
            return endpoint.value;
        }
    }

    /**
     * Constructor.
     *
     * @param view view of the app
     */
    public UserController(VolleyUi view) {
        super(view);

        // The context is captured once, so later changes to the view's context are not seen.
        context = view.getContext();
    }

    /**
     * Shortcut method for start an attach to an existing account.
     *
     * @param type        endpoint of the request
     * @param login       value used for make the retrieve password request, may be email or phone
     * @param responseListener response listener
     */
    public void start(@NonNull String signUpType,
                          @NonNull EndPoint type,
                          @NonNull String login,
                          CoreResponseListener<JSONObject> responseListener){
        // The device id is looked up on every call, not cached.
        String guid = GuestSessionCtrl.getDeviceId(context);

        // The argument order is token, endpoint value, the app identifier literal, the SDK
        // version, the "7.4" literal, device id, sign-up type, login. check, deleteUser and the
        // sign-in calls pass the same two literals in the same positions, so keep them in step.
        rest.start(getToken(), EndPoint.getValue(type), "com.example.app",sdkVersion,"7.4", guid, signUpType,login, responseListener);
    }

    /**
     * Shortcut method to check if a particular attrs is valid for become a new account.
     *
     * @param type        endpoint of the request
     * @param searchValue value used for check if surely does not exists on the server
     * @param responseListener response listener
     */
    public void check(@NonNull String signUpType,
                          @NonNull EndPoint type,
                          @NonNull String field,
                          String searchValue,
                          CoreResponseListener<JSONObject> responseListener){
        String guid = GuestSessionCtrl.getDeviceId(context);

        // Only this call adds the "check" literal, placed between the device id and the sign-up type.
        rest.check(getToken(), EndPoint.getValue(type), "com.example.app",sdkVersion,"7.4", guid, "check", signUpType,field, searchValue, responseListener );
    }

    /**
     * Shortcut method for call the server api that will remove the current information related
     *
     * @param channelCode current channel code name
     * @param email       current user email (may be null)
     * @param phone       current user phone (may be null)
     * @param responseListener response listener
     */
    public void deleteUser(@NonNull String channelCode,
                          @NonNull String email,
                          @NonNull String phone,
                          final CoreController.ParsedResponse<UserModel> responseListener) {
        String guid = GuestSessionCtrl.getDeviceId(context);

        // The same responseListener fills both listener slots of UserLoginListener.
        rest.deleteUser(getToken(),"com.example.app",sdkVersion,"7.4",
                            guid, channelCode, email, phone, new UserLoginListener(this, responseListener, responseListener));
    }

    /**
     * Shortcut method for fetch the user data.
     *
     * @param type  type of the user identifier.to search
     * @param token session token of the user to search
     */
    public void getUserData(@NonNull String token,
                            @NonNull String type,
                            final CoreController.ParsedResponse<UserModel> responseListener) {

        // The request uses only the token. type goes only to the listener, together with this
        // controller.
        rest.getUserData(token, new SessionUserDataListener(this, token, type, responseListener));
    }

    /**
     * Shortcut method for fetch the user data.
     *
     * @param type  type of the user identifier.to search
     * @param token session token of the user to search
     */
    public void getUserData(@NonNull String token,
                            @NonNull String type,
                            @NonNull final CoreResponseListener<UserModel> responseListener) {
        // This overload is picked for a CoreResponseListener. Its listener is not given this
        // controller.
        rest.getUserData(token, new TokenSessionListener(token, type, responseListener));
    }

    /**
     * Method for return the current sign-up type.
     *
     * @param signUpType type of the sign up
     *
     * @return the sign-up type
     */
    public String getSignUpType(SignActivity.SignUpType signUpType) {
        // These strings are what the request expects. FACEBOOK and GOOGLE return the same literals
        // that signInWithFacebook and signInWithGoogle send. An unlisted type yields "". A null
        // signUpType throws NullPointerException at the switch.
        switch (signUpType) {
            case EMAIL:
                return "e_mail";
            case MSISDN:
                return "msisdn";
            case FACEBOOK:
                return "oauth_facebook";
            case GOOGLE:
                return "oauth_google";
            default:
                return "";
        }
    }

    /**
     * Shortcut method for start the process for retrieve and change the account password.
     *
     * @param signUpType   type of the login (email or phone number)
     * @param code         code received for the recovery
     * @param login        email address or phone number
     * @param password     new password
     * @param responseListener response listener
     */
    public void recoverPassword(@NonNull String signUpType,
                                @NonNull String code,
                                @NonNull String login,
                                String password,
                                CoreResponseListener<JSONObject> responseListener){
        String guid = GuestSessionCtrl.getDeviceId(context);

        // No token is read here. The request object holds every input and is handed to getToken.
        getToken(new PasswordRecoveryRequest(this, guid, signUpType, code, password, login, responseListener));
    }

    /**
     * Shortcut method for starting of login as user with email and password.
     *
     * @param signUpType   type of the login (email or phone number)
     * @param login        email address or phone number
     * @param password     user password
     * @param responseListener response listener
     */
    public void signInWithEmailAndPassword(@NonNull String signUpType,
                                           @NonNull String login,
                                           @NonNull String password,
                                           final CoreController.ParsedResponse<UserModel> responseListener) {
        String guid = GuestSessionCtrl.getDeviceId(context);

        // Two slots, while the OAuth sign-ins use one. The size must match what
        // SignInCheckListener writes. Every slot starts null.
        final UserModel[] user = new UserModel[2];
        // Positional order after the device id: sign-up type, login, password.
        rest.signIn(getToken(), "com.example.app", sdkVersion,"7.4",
                guid, signUpType, login, password,
                new SignInCheckListener(this, responseListener, user, signUpType, responseListener));
    }

    /**
     * Shortcut method for starting of login with fb account.
     *
     * @param accessToken  access token of the Facebook login
     * @param responseListener response listener
     */
    public void signInWithFacebook(@NonNull String accessToken,
                                   final CoreController.ParsedResponse<UserModel> responseListener) {
        String guid = GuestSessionCtrl.getDeviceId(context);

        final UserModel[] user = new UserModel[1];
        // In this call the sign-up type position carries "oauth_facebook" and the password position
        // carries "".
        rest.signIn(getToken(),"com.example.app",sdkVersion,"7.4", guid,
                "oauth_facebook", accessToken, "", new FacebookLoginListener(this, responseListener, user, responseListener));
    }

    /**
     * Shortcut method for starting of login with google account.
     *
     * @param email        email address
     * @param responseListener response listener
     */
    public void signInWithGoogle(@NonNull String email,
                                 final CoreController.ParsedResponse<UserModel> responseListener) {
        String guid = GuestSessionCtrl.getDeviceId(context);

        final UserModel[] user = new UserModel[1];
        // As in the Facebook sign-in, "oauth_google" takes the sign-up type position and "" the
        // password position.
        rest.signIn(getToken(),"com.example.app",sdkVersion,"7.4", guid,
                "oauth_google", email, "", new GoogleLoginListener(this, responseListener, user, responseListener));
    }

    /**
     * Shortcut method for request to sign up as a new user.
     *
     * @param signUpType    type of the login (email or phone number)
     * @param login         email address or phone number
     * @param pin           code received for the sign-up
     * @param firstName     first name
     * @param lastName      last name
     * @param province      province
     * @param city          city
     * @param street        street
     * @param streetNumber  street number
     * @param password      user password
     * @param options       id of the chosen avatar
     * @param responseListener response listener
     */

    public void signUp(@NonNull String signUpType,
                           @NonNull String login,
                           String pin,
                           @NonNull String firstName,
                           @NonNull String lastName,
                           @NonNull String province,
                           @NonNull String city,
                           @NonNull String street,
                           @NonNull String streetNumber,
                           @NonNull String password,
                           String options,
                           final CoreController.ParsedResponse<UserModel> responseListener) {
        String guid = GuestSessionCtrl.getDeviceId(context);

        final UserModel[] user = new UserModel[1];
        // pin and options may be null and are passed through unchanged. The user holder
        // starts with a single null slot.
        getToken(new SignUpRequest(this, guid, signUpType, login, pin, firstName, lastName, province, city, street, streetNumber, password, options, responseListener, user));
    }

    /**
     * Shortcut method for request to sign up as a new user with selected media.
     *
     * @param values                 values that must be send to the server
     * @param lifecycleObserver      delegate for manage the upload lifecycle
     */
    public void signUpAndUpload(LifecycleOwner owner,
                           HashMap<String, String> values,
                           RequestObserverDelegate lifecycleObserver) {
        String guid = GuestSessionCtrl.getDeviceId(context);

        // The token is requested first. The upload is bound to owner, and its progress is reported
        // through lifecycleObserver.
        getToken(new SignUpUploadRequest(this, owner, guid, values, lifecycleObserver));
    }

    /**
     * Shortcut method for signup with facebook.
     *
     * @param accessToken   access token of the Facebook login
     * @param password      user password
     * @param firstName     first name
     * @param lastName      last name
     * @param province      province
     * @param city          city
     * @param responseListener response listener
     */

    public void signupWithFacebook(@NonNull String accessToken,
                                   @NonNull String password,
                                   @NonNull String firstName,
                                   @NonNull String lastName,
                                   @NonNull String province,
                                   @NonNull String city,
                                   @NonNull String street,
                                   @NonNull String streetNumber,
                                   @Nullable String options,
                                   final CoreController.ParsedResponse<UserModel> responseListener) {

        // The constructor order differs from this method's: firstName comes right after accessToken, and
        // password follows streetNumber, just before options. No device id is passed.
        getToken(new FacebookSignUpRequest(this, accessToken, firstName, lastName, province, city, street, streetNumber, password, options, responseListener));
    }

    /**
     * Shortcut method for signup with google.
     *
     * @param idToken       id token of the Google account
     * @param password      user password
     * @param firstName     first name
     * @param lastName      last name
     * @param province      province
     * @param city          city
     * @param responseListener response listener
     */

    public void signupWithGoogle(@NonNull String idToken,
                                 @NonNull String password,
                                 @NonNull String firstName,
                                 @NonNull String lastName,
                                 @NonNull String province,
                                 @NonNull String city,
                                 @NonNull String street,
                                 @NonNull String streetNumber,
                                 @Nullable String options,
                                 final CoreController.ParsedResponse<UserModel> responseListener) {

        // Same argument order as the Facebook sign-up: password after streetNumber, options last, no
        // device id.
        getToken(new GoogleSignUpRequest(this, idToken, firstName, lastName, province, city, street, streetNumber, password, options, responseListener));
    }

}
