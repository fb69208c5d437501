/*
 * Handles the server's reply to removing a like. Success reloads the real reaction through
 * refresh. Failure adds the like back to the static count and flag, redraws this button and toasts
 * the error.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

/**
 * The answer to removing an item's like (SwitchClickListener 5): a refusal gives the like back.
 */
public final class LikeRemoveCallback extends CoreResponseListener<String> {

	public final LikeViewCtrl ctrl;

	public LikeRemoveCallback(LikeViewCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onSuccess(String response) {
		ctrl.refresh();
	}

	@Override
	public void onError(VolleyError error) {
		LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount + 1);
		LikeViewCtrl.liked = true;
		ctrl.updateLikes();
		Toast.makeText(ctrl.parentView.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
