/*
 * Handles the reply to the user data refresh that AvatarUploadObserver starts once an avatar
 * upload has finished. On error it hides the fragment's progress and shows the message. On success
 * it stores the new user in the session and closes the profile screen, opening MainActivity first
 * unless the fragment is in edit mode.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.network.CoreController;

public final class AvatarUploadRefreshResponse implements CoreController.ParsedResponse {

    /**
     * Context from the upload callback, used for the session update; the error toast uses the
     * fragment's own context instead.
     */
    public final Context context;
    public final AvatarUploadObserver parent;

    public AvatarUploadRefreshResponse(AvatarUploadObserver parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public final void onError(String error) {
        Log.d("GetUserProfile", error);

        parent.fragment.setProgressVisible(false);
        // The bar is set to full even though it is hidden on the line before.
        parent.fragment.progressBar.setProgress(100);

        Log.d(AvatarUploadRefreshResponse.class.getSimpleName(), error);
        Toast.makeText(parent.fragment.getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object object) {
        UserModel user = (UserModel) object;

        // A null user changes nothing: the progress stays visible and the screen stays open.
        if (user != null) {
            parent.fragment.session.updateSessionDetails(parent.fragment, user, context);

            parent.fragment.setProgressVisible(false);

            if (parent.fragment.getActivity() != null) {
                if (!parent.fragment.editMode) {
                    // Outside edit mode the main screen is started before this one finishes, so
                    // the user lands there.
                    parent.fragment.startActivity(new Intent(parent.fragment.getContext(), MainActivity.class));
                }

                // The activity finishes in both modes, but only while the fragment is still
                // attached to it.
                parent.fragment.getActivity().finish();
            }
        }
    }
}
