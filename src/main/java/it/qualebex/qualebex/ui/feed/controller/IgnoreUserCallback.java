package it.qualebex.qualebex.ui.feed.controller;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * Reply to the block-user request: on success the profile shows the user as blocked; on error a
 * server-error toast and nothing changes.
 */
public final class IgnoreUserCallback extends CoreResponseListener<String> {

    public final PublicProfileActivity activity;

    public IgnoreUserCallback(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.setIsBlock(true);
    }

    @Override
    public void onError(VolleyError error) {
        Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
    }
}
