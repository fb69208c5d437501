package it.qualebex.qualebex.ui.likedislike;

import android.view.View;
import android.widget.TextView;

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
