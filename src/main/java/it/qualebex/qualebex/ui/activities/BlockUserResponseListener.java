/*
 * Receives the server reply to a block-related request made from the public profile screen. A
 * failure shows a long server-error toast, and a success clears the activity's block flag through
 * setIsBlock(false).
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.network.rest.CoreResponseListener;

public final class BlockUserResponseListener extends CoreResponseListener {

    public final PublicProfileActivity activity;

    public BlockUserResponseListener(PublicProfileActivity publicProfileActivity) {
        this.activity = publicProfileActivity;
    }

    @Override
    public void onError(VolleyError error) {
        Toast.makeText(this.activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be a String; any other type throws ClassCastException here.
        String body = (String) response;
        this.activity.setIsBlock(false);
    }
}
