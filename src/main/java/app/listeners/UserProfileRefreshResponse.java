/*
 * Second step of saving profile changes, started by UpdateProfileResponse: it applies the
 * refreshed user data to the profile fragment, which it reaches through that response. On success
 * it sends an analytics event outside edit mode, stores the user in the session and closes the
 * screen, starting MainActivity first when not in edit mode. On error it hides the progress and
 * shows the message.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

public final class UserProfileRefreshResponse implements CoreController.ParsedResponse {

    public final UpdateProfileResponse updateProfile;

    public UserProfileRefreshResponse(UpdateProfileResponse updateProfile) {
        this.updateProfile = updateProfile;
    }

    @Override
    public final void onError(String error) {
        Log.d("GetUserProfile", error);

        updateProfile.fragment.setProgressVisible(false);
        updateProfile.fragment.progressBar.setProgress(100);

        Log.d(UserProfileRefreshResponse.class.getSimpleName(), error);
        Toast.makeText(updateProfile.fragment.getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object object) {
        UserModel user = (UserModel) object;

        // A null user changes nothing: the progress stays visible and the screen stays open.
        if (user != null) {
            // The event's first argument is 1 when the image was not changed and 0 when it was.
            // The user type comes from the session before the update below, so it is the type held
            // before this refresh. The cast requires the application context to be
            // MainAppLauncher.
            if (updateProfile.fragment.getContext() != null && !updateProfile.fragment.editMode) {
                ((MainAppLauncher) updateProfile.fragment.getContext().getApplicationContext()).getAnalytics()
                        .trackEvent(!updateProfile.fragment.imageChanged ? 1 : 0, 9,
                                updateProfile.fragment.session.getUser().getType());
            }

            updateProfile.fragment.setProgressVisible(false);

            // The session is updated before the activity finishes.
            updateProfile.fragment.session.updateSessionDetails(updateProfile.fragment, user, updateProfile.fragment.getContext());

            if (updateProfile.fragment.getActivity() != null) {
                if (!updateProfile.fragment.editMode) {
                    updateProfile.fragment.startActivity(new Intent(updateProfile.fragment.getContext(), MainActivity.class));
                }

                // The activity finishes in both modes, but only while the fragment is still
                // attached to it.
                updateProfile.fragment.getActivity().finish();
            }
        }
    }
}
