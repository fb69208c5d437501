/*
 * Puts the avatar list returned by the server into the activity's AvatarAdapter and redraws the
 * whole list. On error it shows the message in a short toast and leaves the current list in place.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.network.CoreController;

import java.util.List;

public final class SelectAvatarResponse implements CoreController.ParsedResponse<List<Avatar>> {

    public final SelectAvatarActivity activity;

    public SelectAvatarResponse(SelectAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Avatar> response) {
        AvatarAdapter adapter = activity.avatarAdapter;
        // The adapter keeps the response list itself, since assignment does not copy it.
        adapter.avatars = response;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(activity.getContext(), error, Toast.LENGTH_SHORT).show();
    }

}
