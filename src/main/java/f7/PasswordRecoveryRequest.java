/*
 * Starts a password recovery call once an earlier step reports success. The call sends the
 * controller's current auth token, fixed package and version strings, the controller's sdkVersion
 * and the stored device id, type, code, password and login. The stored listener receives the
 * server reply directly.
 */
package f7;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

public final class PasswordRecoveryRequest implements CoreController.ParsedResponse {
    public final String deviceId;
    public final String type;
    public final String code;
    public final String password;
    public final String login;
    public final CoreResponseListener listener;
    public final UserController controller;

    public PasswordRecoveryRequest(UserController controller, String deviceId, String type, String code, String password, String login, CoreResponseListener listener) {
        this.controller = controller;
        this.deviceId = deviceId;
        this.type = type;
        this.code = code;
        this.password = password;
        this.login = login;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object response) {
        // The success value is cast but not used, and the cast throws ClassCastException if it is
        // not a String.
        String value = (String) response;

        // current auth token
        String token = controller.getToken();

        controller.getControllerRest().recoverPassword(token, "it.qualebex.napolitoday", controller.sdkVersion, "7.4", deviceId, type, code, password, login, listener);
    }

    @Override
    public void onError(String errorMessage) {
        // Errors are wrapped in a VolleyError so the same listener can take them.
        listener.onError(new VolleyError(errorMessage));
    }
}
