package f7;

import androidx.lifecycle.LifecycleOwner;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.network.CoreController;

import java.util.HashMap;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

/**
 * Receives the token as its success value, then starts sign-up with upload, passing the stored
 * device id, params and observer through unchanged.
 */
public final class SignUpUploadRequest implements CoreController.ParsedResponse {
    public final RequestObserverDelegate observer;
    public final UserController controller;
    public final LifecycleOwner lifecycleOwner;
    public final String deviceId;
    public final HashMap params;

    public SignUpUploadRequest(UserController controller, LifecycleOwner lifecycleOwner,  String deviceId, HashMap params, RequestObserverDelegate observer) {
        this.controller = controller;
        this.deviceId = deviceId;
        this.params = params;
        this.observer = observer;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void onSuccess(Object response) {
        // The success value must be a String, or this cast throws ClassCastException.
        String token = (String) response;

        // do request to create a new user
        controller.getControllerRest().signUpAndUpload(controller.getView().getContext(),
                lifecycleOwner,
                token,
                "it.qualebex.napolitoday",
                controller.sdkVersion,
                "7.4",
                deviceId,
                params,
                observer);
    }

    @Override
    public void onError(String errorMessage) {

    }
}
