/*
 * Reacts to the progress and outcome of an avatar upload that the gotev upload service runs for a
 * user profile fragment. Progress updates are posted to the UI thread of the hosting activity. A
 * server reply that reports failure, or that cannot be read, hides the fragment's progress and
 * shows a toast. On completion the observer asks the fragment's user controller for fresh user
 * data and passes the result to an AvatarUploadRefreshResponse, which holds a reference back to
 * this observer and reads the fragment through it.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import handlers.IndexedRunnable;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public final class AvatarUploadObserver implements RequestObserverDelegate {

    /**
     * Fragment whose progress view, controller and session the callbacks drive;
     * AvatarUploadRefreshResponse reaches it through this field.
     */
    public final UserProfileFragment fragment;

    public AvatarUploadObserver(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted(Context context, UploadInfo uploadInfo) {
        // Refreshing the user here means the session update and the closing of the screen, done by
        // the refresh response, come only after the upload request has ended.
        fragment.userController.getUpdatedUserData(new AvatarUploadRefreshResponse(this, context));
    }

    @Override
    public final void onCompletedWhileNotObserving() {
        // ignore
    }

    @Override
    public final void onError(Context context, UploadInfo uploadInfo, Throwable throwable) {
        // Only the throwable's message is shown; the fragment's progress view is left as it is.
        Toast.makeText(context, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onProgress(Context context, UploadInfo uploadInfo) {
        ((ProfileActivity) context).runOnUiThread(new IndexedRunnable(23, this, uploadInfo));
    }

    @Override
    public final void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        UserProfileFragment fragment = this.fragment;

        Log.d(AvatarUploadObserver.class.getSimpleName(), serverResponse.getBodyString());

        JSONObject response;
        try {
            response = new JSONObject(serverResponse.getBodyString());
            // optString never throws, so a missing key is not treated as failure; only an explicit
            // "false", in any case, hides the progress and shows the code.
            String success = response.optString("success");
            String errorCode = response.optString("code");

            if (success.equalsIgnoreCase("false")) {
                fragment.setProgressVisible(false);

                Toast.makeText(context, errorCode, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            fragment.setProgressVisible(false);

            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
