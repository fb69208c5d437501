/*
 * First step of saving profile changes. On success it logs the server's text, fills the progress
 * bar and requests fresh user data, which UserProfileRefreshResponse then applies. On error it
 * hides the progress and shows the message.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

public final class UpdateProfileResponse implements CoreController.ParsedResponse {

    public final UserProfileFragment fragment;

    public UpdateProfileResponse(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String error) {
        Log.d("UpdateProfile", error);

        fragment.setProgressVisible(false);
        fragment.progressBar.setProgress(100);

        Log.d(UpdateProfileResponse.class.getSimpleName(), error);
        Toast.makeText(fragment.getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object object) {
        // The controller delivers this reply as a String.
        String response = (String) object;
        Log.d(UpdateProfileResponse.class.getSimpleName(), response);

        fragment.progressBar.setProgress(100);
        // The refresh response gets this object so it can reach the same fragment.
        fragment.userController.getUpdatedUserData(new UserProfileRefreshResponse(this));
    }
}
