package it.qualebex.qualebex.dataControllers;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import f7.GoogleLoginRequest;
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
import it.qualebex.qualebex.core.rest.APICtrl;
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

        EndPoint(String s) {
            value = s;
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
    public void start(@NonNull String publisher,
                          @NonNull EndPoint type,
                          @NonNull String login,
                          CoreResponseListener<JSONObject> responseListener){
        // The device id is looked up on every call, not cached.
        String guid = GuestSessionCtrl.getDeviceId(context);

        APICtrl apiCtrl = ((APICtrl)rest);
        // The argument order is token, endpoint value, the app identifier literal, the SDK
        // version, the "7.4" literal, device id, publisher, login. check, deleteUser and the
        // sign-in calls pass the same two literals in the same positions, so keep them in step.
        apiCtrl.start(getToken(), EndPoint.getValue(type), "com.example.app",sdkVersion,"7.4", guid, publisher,login, responseListener);
    }

    /**
     * Shortcut method to check if a particular attrs is valid for become a new account.
     *
     * @param type        endpoint of the request
     * @param searchValue value used for check if surely does not exists on the server
     * @param responseListener response listener
     */
    public void check(@NonNull String publisher,
                          @NonNull EndPoint type,
                          @NonNull String field,
                          String searchValue,
                          CoreResponseListener<JSONObject> responseListener){
        String guid = GuestSessionCtrl.getDeviceId(context);

        APICtrl apiCtrl = ((APICtrl)rest);
        // Only this call adds the "check" literal, placed between the device id and the publisher.
        apiCtrl.check(getToken(), EndPoint.getValue(type), "com.example.app",sdkVersion,"7.4", guid, "check", publisher,field, searchValue, responseListener );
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

        APICtrl apiCtrl = ((APICtrl)rest);
        // The same responseListener fills both listener slots of UserLoginListener.
        apiCtrl.deleteUser(getToken(),"com.example.app",sdkVersion,"7.4",
                            guid, channelCode, email, phone, new UserLoginListener(this, responseListener, responseListener));
    }

    /**
     * Shortcut method for fetch the user data.
     *
     * @param type  type of the user identifier.to search
     * @param phone phone of the user to search
     */
    public void getUserData(@NonNull String phone,
                            @NonNull String type,
                            final CoreController.ParsedResponse<UserModel> responseListener) {

        // The request uses only the phone. type goes only to the listener, together with this
        // controller.
        APICtrl apiCtrl = ((APICtrl)rest);
        apiCtrl.getUserData(phone, new SessionUserDataListener(this, phone, type, responseListener));
    }

    /**
     * Shortcut method for fetch the user data.
     *
     * @param type  type of the user identifier.to search
     * @param phone phone of the user to search
     */
    public void getUserData(@NonNull String phone,
                            @NonNull String type,
                            @NonNull final CoreResponseListener<UserModel> responseListener) {
        // This overload is picked for a CoreResponseListener. Its listener is not given this
        // controller.
        APICtrl apiCtrl = ((APICtrl)rest);
        apiCtrl.getUserData(phone, new TokenSessionListener(phone, type, responseListener));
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
     * @param email        email address
     * @param birthDate    birth date
     * @param password     new password
     * @param channelCode current channel code name
     * @param responseListener response listener
     */
    public void recoverPassword(@NonNull String email,
                                @NonNull String birthDate,
                                @NonNull String password,
                                String channelCode,
                                CoreResponseListener<JSONObject> responseListener){
        String guid = GuestSessionCtrl.getDeviceId(context);

        // No token is read here. The request object holds every input and is handed to getToken.
        getToken(new PasswordRecoveryRequest(this, guid, email, birthDate, channelCode, password, responseListener));
    }

    /**
     * Shortcut method for starting of login as user with email and password.
     *
     * @param email        email address
     * @param phone        phone number
     * @param channelCode current channel code name
     * @param responseListener response listener
     */
    public void signInWithEmailAndPassword(@NonNull String phone,
                                           @NonNull String email,
                                           @NonNull String channelCode,
                                           final CoreController.ParsedResponse<UserModel> responseListener) {
        String guid = GuestSessionCtrl.getDeviceId(context);

        APICtrl apiCtrl = ((APICtrl)rest);
        // Two slots, while the OAuth sign-ins use one. The size must match what
        // SignInCheckListener writes. Every slot starts null.
        final UserModel[] user = new UserModel[2];
        // Positional order after the device id: phone, email, channel code.
        apiCtrl.signIn(getToken(), "com.example.app", sdkVersion,"7.4",
                guid, phone, email, channelCode,
                new SignInCheckListener(this, responseListener, user, phone, responseListener));
    }

    /**
     * Shortcut method for starting of login with fb account.
     *
     * @param email        email address
     * @param responseListener response listener
     */
    public void signInWithFacebook(@NonNull String email,
                                   final CoreController.ParsedResponse<UserModel> responseListener) {
        String guid = GuestSessionCtrl.getDeviceId(context);

        APICtrl apiCtrl = ((APICtrl)rest);
        final UserModel[] user = new UserModel[1];
        // In this call the phone position carries "oauth_facebook" and the channel code position
        // carries "".
        apiCtrl.signIn(getToken(),"com.example.app",sdkVersion,"7.4", guid,
                "oauth_facebook", email, "", new FacebookLoginListener(this, responseListener, user, responseListener));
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

        APICtrl apiCtrl = ((APICtrl)rest);
        final UserModel[] user = new UserModel[1];
        // As in the Facebook sign-in, "oauth_google" takes the phone position and "" the channel
        // code position.
        apiCtrl.signIn(getToken(),"com.example.app",sdkVersion,"7.4", guid,
                "oauth_google", email, "", new GoogleLoginRequest(this, responseListener, user, responseListener));
    }

    /**
     * Shortcut method for request to sign up as a new user.
     *
     * @param gender        gender
     * @param name          first name
     * @param surname       last name
     * @param birthDate     birth date
     * @param email         email address
     * @param cap           ZIP code
     * @param city          city
     * @param province      province
     * @param phone         phone number
     * @param password      user password
     * @param channelCode  current channel code name
     * @param responseListener response listener
     */

    public void signUp(@NonNull String gender,
                           @NonNull String name,
                           String surname,
                           @NonNull String birthDate,
                           @NonNull String email,
                           @NonNull String cap,
                           @NonNull String city,
                           @NonNull String province,
                           @NonNull String phone,
                           @NonNull String password,
                           String channelCode,
                           final CoreController.ParsedResponse<UserModel> responseListener) {
        String guid = GuestSessionCtrl.getDeviceId(context);

        final UserModel[] user = new UserModel[1];
        // Surname and channelCode may be null and are passed through unchanged. The user holder
        // starts with a single null slot.
        getToken(new SignUpRequest(this, guid, gender, name, surname, birthDate, email, cap, city, province, phone, password, channelCode, responseListener, user));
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
     * @param gender        gender
     * @param name          first name
     * @param surname       last name
     * @param birthDate     birth date
     * @param email         email address
     * @param cap           ZIP code
     * @param responseListener response listener
     */

    public void signupWithFacebook(@NonNull String gender,
                                   @NonNull String name,
                                   @NonNull String surname,
                                   @NonNull String birthDate,
                                   @NonNull String email,
                                   @NonNull String cap,
                                   @NonNull String city,
                                   @NonNull String province,
                                   @Nullable String username,
                                   final CoreController.ParsedResponse<UserModel> responseListener) {

        // The constructor order differs from this method's: surname comes right after gender, and
        // name follows province, just before username. No device id is passed.
        getToken(new FacebookSignUpRequest(this, gender, surname, birthDate, email, cap, city, province, name, username, responseListener));
    }

    /**
     * Shortcut method for signup with google.
     *
     * @param gender        gender
     * @param name          first name
     * @param surname       last name
     * @param birthDate     birth date
     * @param email         email address
     * @param cap           ZIP code
     * @param responseListener response listener
     */

    public void signupWithGoogle(@NonNull String gender,
                                 @NonNull String name,
                                 @NonNull String surname,
                                 @NonNull String birthDate,
                                 @NonNull String email,
                                 @NonNull String cap,
                                 @NonNull String city,
                                 @NonNull String province,
                                 @Nullable String username,
                                 final CoreController.ParsedResponse<UserModel> responseListener) {

        // Same argument order as the Facebook sign-up: name after province, username last, no
        // device id.
        getToken(new GoogleSignUpRequest(this, gender, surname, birthDate, email, cap, city, province, name, username, responseListener));
    }

}
