package it.qualebex.qualebex.ui.likedislike;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import it.qualebex.network.CoreController;

import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.VolleyUi;

/**
 * The like button of an item with its count. The liked state and the count are static, shared by
 * every instance.
 */
public class LikeViewCtrl {

	public static boolean liked;
	public static int likesCount;

	public final View parentView;
	public final View view;
	public final TextView countView;
	public final ContentDetails item;
	public final QualeBexSession session;
	public final LikeCtrl likesCtrl;
	public UserModel user;

	public LikeViewCtrl(View parentView, View view, TextView countView, ContentDetails item, VolleyUi ui) {
		this.parentView = parentView;
		this.view = view;
		this.countView = countView;
		this.item = item;
		this.session = QualeBexSession.getInstance(ui.getContext());
		this.likesCtrl = new LikeCtrl(ui);
		updateLikes();
		view.setOnClickListener(new LikeClickListener(this));
	}

	/**
	 * Likes or unlikes the item at once; a refusal of the server puts the state back and is shown.
	 */
	public void toggle() {
		boolean add = !liked;
		liked = add;
		likesCount += add ? 1 : -1;
		updateLikes();
		LikeToggleResponse response = new LikeToggleResponse(this, add);
		if (add) likesCtrl.addLike(item.getId(), item.getBaseUrl(), response);
		else likesCtrl.removeLike(item.getId(), item.getBaseUrl(), response);
	}

	public static final class LikeClickListener implements View.OnClickListener {
		public final LikeViewCtrl ctrl;

		LikeClickListener(LikeViewCtrl ctrl) {
			this.ctrl = ctrl;
		}

		@Override
		public void onClick(View v) {
			ctrl.toggle();
		}
	}

	public static final class LikeToggleResponse implements CoreController.ParsedResponse<String> {
		public final LikeViewCtrl ctrl;
		public final boolean added;

		LikeToggleResponse(LikeViewCtrl ctrl, boolean added) {
			this.ctrl = ctrl;
			this.added = added;
		}

		@Override
		public void onSuccess(String message) {
			if (added) ctrl.onLiked();
			else ctrl.onUnliked();
		}

		@Override
		public void onError(String error) {
			liked = !added;
			likesCount += added ? -1 : 1;
			ctrl.updateLikes();
			Toast.makeText(ctrl.view.getContext(), error, Toast.LENGTH_SHORT).show();
		}
	}

	public static int getLikesCount() {
		return likesCount;
	}

	public static void setLikesCount(int count) {
		likesCount = count;
	}

	public void onLiked() {
		updateLikes();
		view.setSelected(true);
	}

	public void onUnliked() {
		updateLikes();
		view.setSelected(false);
	}

	public void updateLikes() {
		countView.setText(String.valueOf(likesCount));
		view.setSelected(liked);
	}
}
