/*
 * Base controller for screens: it binds a VolleyUi to the APICtrl REST layer through
 * CoreController and resolves which token to send, preferring the logged-in user's token over a
 * stored guest token.
 */
package it.qualebex.qualebex.core.controllers;

import android.util.Log;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class UICtrl extends CoreController<APICtrl> {

	public QualeBexSession getSession() {
		return QualeBexSession.getInstance(getView().getContext());
	}

	@Nullable
	public String getToken() {
		String token=GuestSessionCtrl.getToken(getView());
		if (getSession().isLoggedIn()) {
			return getSession().getUser().getToken();
		} else {
			Log.d("GET TOKEN", token != null ? "guest token present" : "no guest token");
			return token;
		}
	}


	/**
	 * A token that is already known reaches the delegate synchronously; when there is none,
	 * GuestSessionCtrl fetches a guest token from the server and answers the delegate later.
	 */
	public void getToken(ParsedResponse<String> delegate) {
		if (getToken() != null) {
			delegate.onSuccess(getToken());
		} else {
			new GuestSessionCtrl(getView()).fetchGuestToken(delegate);
		}
	}

	public UICtrl(VolleyUi view) {
		super(view, APICtrl.class);
	}
}
