package it.qualebex.qualebex.ui.likedislike;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.SwitchClickListener;
import it.qualebex.network.CoreController;

import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.VolleyUi;

/**
 * The like button of an item with its count: a tap adds or removes the user's reaction to the item
 * (SwitchClickListener 5), and the count then follows the server's. The liked state and the count
 * are static, shared by every instance. The bookmark button, when set, saves the item among the
 * user's likes (LikeCtrl.addLike), the list of the bookmarks screen.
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
	public View bookmarkView;
	public boolean bookmarked;

	public LikeViewCtrl(View parentView, View view, TextView countView, ContentDetails item, VolleyUi ui) {
		this.parentView = parentView;
		this.view = view;
		this.countView = countView;
		this.item = item;
		this.session = QualeBexSession.getInstance(ui.getContext());
		this.likesCtrl = new LikeCtrl(ui);
		updateLikes();
		view.setOnClickListener(new SwitchClickListener(this, 5));
	}

	public void setBookmarkView(View bookmarkView, boolean bookmarked) {
		this.bookmarkView = bookmarkView;
		this.bookmarked = bookmarked;
		bookmarkView.setSelected(bookmarked);
		bookmarkView.setOnClickListener(new LikeClickListener(this));
	}

	/**
	 * Saves or unsaves the item at once; a refusal of the server puts the state back and is shown.
	 */
	public void toggle() {
		boolean add = !bookmarked;
		bookmarked = add;
		bookmarkView.setSelected(add);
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
		}

		@Override
		public void onError(String error) {
			ctrl.bookmarked = !added;
			ctrl.bookmarkView.setSelected(!added);
			Toast.makeText(ctrl.view.getContext(), error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the item's reactions again, so the button and the count show the server's.
	 */
	public void refresh() {
		likesCtrl.getReaction(item.getId(), new ReactionRefresh(this));
	}

	public static final class ReactionRefresh implements CoreController.ParsedResponse<Reaction> {
		public final LikeViewCtrl ctrl;

		ReactionRefresh(LikeViewCtrl ctrl) {
			this.ctrl = ctrl;
		}

		@Override
		public void onSuccess(Reaction reaction) {
			liked = reaction.isReacted();
			likesCount = reaction.getCount();
			ctrl.updateLikes();
		}

		@Override
		public void onError(String error) {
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
