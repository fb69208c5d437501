/*
 * Observes a sign-up upload started with a profile image. onSuccess parses the server JSON,
 * recording whether sign-up succeeded, the session token and any error description. onCompleted
 * then either requests the user data with that token, handing off to UserDataResponseListener, or
 * shows the stored error. The errorMessages slot and the fragment's initialized and sessionToken
 * fields carry state from onSuccess to onCompleted.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadObserverDelegate implements RequestObserverDelegate {

    public final String[] errorMessages;
    public final SignUpProfileFragment fragment;

    public UploadObserverDelegate(SignUpProfileFragment fragment, String[] errorMessages) {
        this.fragment = fragment;
        this.errorMessages = errorMessages;
    }

    @Override
    public final void onProgress(Context context, UploadInfo uploadInfo) {
        // The context is cast to ProfileActivity so the follow-up runnable can run on its UI
        // thread.
        fragment.setProgressVisible(true);
        ((ProfileActivity) context).runOnUiThread(new handlers.IndexedRunnable(20, this, uploadInfo));
    }

    @Override
    public final void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        Log.d(UploadObserverDelegate.class.getSimpleName(), "Upload response code: " + serverResponse.getCode());

        try {
            JSONObject object = new JSONObject(serverResponse.getBodyString());

            // optString gives an empty string for absent keys, so a missing "success" counts as
            // success. Only the text "false", in any letter case, marks failure: "FALSE" sets
            // initialized to false.
            String success = object.optString("success");
            errorMessages[0] = object.optString("description");

            // getJSONObject throws when "response" is missing or not an object. That goes to the
            // catch and marks the sign-up as not initialized, even when success was reported.
            JSONObject user = object.getJSONObject("response");

            fragment.initialized = !success.equalsIgnoreCase("false");
            if (fragment.initialized)
                fragment.sessionToken = user.optString("token");

            fragment.setProgressVisible(false);
        }

        catch (JSONException e) {
            fragment.initialized = false;
            fragment.setProgressVisible(false);
        }
    }

    @Override
    public final void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
        // The bar is filled to 100 before being hidden. The toast shows the exception message, or
        // the unknown-error string when the message is null.
        fragment.progressBar.setProgress(100);
        if (fragment.getContext() != null)
            Toast.makeText(context, exception.getMessage() != null ? exception.getMessage() : fragment.getContext().getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
        fragment.setProgressVisible(false);
    }

    @Override
    public final void onCompleted(final Context context, UploadInfo uploadInfo) {
        // User data is requested only with both success and a non-empty token. Otherwise the
        // stored description is shown, falling back to the generic upload error when it is null or
        // empty, for example when onSuccess never ran.
        if (fragment.initialized && fragment.sessionToken != null && !fragment.sessionToken.isEmpty())
            fragment.userController.getUserData(fragment.sessionToken, fragment.userController.getSignUpType(fragment.signUpType), new UserDataResponseListener(this, context));
        else {
            fragment.setProgressVisible(false);
            Toast.makeText(fragment.getContext(), errorMessages[0] == null || errorMessages[0].isEmpty() ? fragment.getString(R.string.content_upload_error) : errorMessages[0], Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCompletedWhileNotObserving() {}
}
