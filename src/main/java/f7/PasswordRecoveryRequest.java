package f7;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * Sends the recovery call with the stored fields once the previous step succeeds.
 */
public final class PasswordRecoveryRequest implements CoreController.ParsedResponse {
    public final String email;
    public final String phone;
    public final String birthDate;
    public final String gender;
    public final String code;
    public final CoreResponseListener listener;
    public final UserController controller;

    public PasswordRecoveryRequest(UserController controller, String email, String phone, String birthDate, String gender, String code, CoreResponseListener listener) {
        this.controller = controller;
        this.email = email;
        this.phone = phone;
        this.birthDate = birthDate;
        this.gender = gender;
        this.code = code;
        this.listener = listener;
    }

    /**
     * The token is read from the controller when this runs, not when the request is built, so a
     * session change in between is picked up.
     */
    @Override
    public void onSuccess(Object response) {
        String value = (String) response;

        // current auth token
        String token = controller.getToken();

        controller.getControllerRest().recoverPassword(token, "it.qualebex.napolitoday", controller.sdkVersion, "7.4", email, phone, birthDate, gender, code, listener);
    }

    @Override
    public void onError(String errorMessage) {
        listener.onError(new VolleyError(errorMessage));
    }
}
