/*
 * Performs user-account and profile requests for a screen. Each method takes the current token
 * from the inherited getToken, calls the matching APICtrl method, and wraps the caller's
 * ParsedResponse in a listener that turns the server reply into the requested type. Comment
 * lookups go by author id, with the current user's id taken from the session. Profile updates go
 * either as a plain request or as an upload observed through the upload library's delegate.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.responses.UserActionListener;
import app.responses.UserListListener;
import app.responses.CommentAuthorListener;
import app.responses.CommentListListener;
import app.responses.AvatarListListener;
import app.responses.UserContentListener;
import app.responses.BadgeListListener;
import app.responses.UserDataListener;
import app.responses.UserSessionListener;
import app.responses.UserResponseListener;
import app.responses.ResultMessageListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONObject;

public class UserCtrl extends UICtrl {

	/**
	 * Captured once at construction and used by getComments for login state and user id; the
	 * inherited getSession looks the session up again on each call.
	 */
	public final QualeBexSession session;

	public UserCtrl(VolleyUi view) {
		super(view);

		this.session=QualeBexSession.getInstance(view.getContext());
	}

	public void changePassword(HashMap<String, String> fields, ParsedResponse<String> listener) {
		rest.changePassword(getToken(), fields, new UserActionListener(this, listener));
	}

	/**
	 * A null articleType is passed through to the REST call unchanged.
	 */
	public void getArticles(ParsedResponse<List<UserContent>> listener, @Nullable String articleType) {
		rest.getUserArticles(getToken(), articleType, new UserContentListener(listener, listener));
	}

	/**
	 * No token is sent; the profile is looked up by id alone.
	 */
	public void getAuthorProfile(String id, ParsedResponse<CommentAuthor> listener) {
		rest.getUserProfile(id, new CommentAuthorListener(this, listener, listener));
	}

	public void getAvatars(final ParsedResponse<List<Avatar>> listener) {
		rest.getAvatars(getToken(), new AvatarListListener(listener, listener));
	}


	/**
	 * Uses the default comments base URL built by APICtrl.getBaseUrlProtocol; the four-argument
	 * overload accepts any base URL.
	 */
	public void getAuthorComments(String id, int page, ParsedResponse<List<Comment>> listener) {
		getAuthorComments(id, page, listener, APICtrl.getBaseUrlProtocol("https://www.news-portal.example/~shared/do/api/mobile-app/"));
	}

	public void getAuthorComments(String id, int page, ParsedResponse<List<Comment>> listener, String baseUrl) {
		// A null or empty id fails at once with the localized loading error, and no request is
		// made.
		if (id == null || id.isEmpty()) {
			listener.onError(getView().getContext().getString(R.string.error_loading));
			return;
		}

		// A fresh CommentsCtrl bound to the same view is handed to the listener along with this
		// controller.
		CommentsCtrl ctrl=new CommentsCtrl(this.getView());

		rest.getUserComments(baseUrl, id, page, new CommentListListener(this, listener, ctrl, listener));
	}

	public void getBadges(@Nullable String category, final ParsedResponse<ArrayList<Badge>> listener) {
		BadgeListListener badgeListener=new BadgeListListener(this, listener);
		// With no category the two-argument getBadges is used; otherwise the category is passed as
		// a third argument.
		if (category == null) {
			rest.getBadges(getToken(), badgeListener);
		} else {
			rest.getBadges(getToken(), badgeListener, category);
		}
	}

	public void getComments(final ParsedResponse<List<Comment>> listener) {
		// Without a login there is no user id, so the call fails with the loading error before any
		// request.
		if (!session.isLoggedIn()) {
			listener.onError(getView().getContext().getString(R.string.error_loading));
			return;
		}

		// Page -1 is passed through unchanged for the logged-in user's own comments.
		getAuthorComments(session.getUser().getId(), -1, listener);
	}

	/**
	 * Same endpoint as getUserData; UserSessionListener turns the reply into a UserModel, while
	 * getUserData delivers the raw JSONObject through UserDataListener.
	 */
	public void getUpdatedUserData(final ParsedResponse<UserModel> listener) {
		rest.getUserData(getToken(), new UserSessionListener(this, listener));
	}

	public void getUserData(final ParsedResponse<JSONObject> listener) {
		rest.getUserData(getToken(), new UserDataListener(this, listener));
	}

	public void getUsersFromArea(ParsedResponse<List<User>> responseListener) {
		rest.getUsersFromArea(getToken(), new UserListListener(this, responseListener));
	}

	public void me(final ParsedResponse<UserModel> listener) {
		rest.getCurrentUserDetails(getToken(), new UserResponseListener(listener));
	}

	public void updateUserData(HashMap<String, String> data, final ParsedResponse<String> listener) {
		rest.updateUserData(getToken(), data, new ResultMessageListener(listener));
	}

	/**
	 * Upload variant: the view's Context and the LifecycleOwner go to updateAndUploadUserData, and
	 * progress and outcome arrive at the RequestObserverDelegate instead of a ParsedResponse.
	 */
	public void updateUserData(HashMap<String, String> data, LifecycleOwner owner, RequestObserverDelegate delegate) {
		rest.updateAndUploadUserData(getView().getContext(), owner, getToken(), data, delegate);
	}
}
