/*
 * Reads and changes the user's dislike and follow preferences through the inherited rest client
 * with the token from getToken. Each single change sends the dislike's content domain and id,
 * content type, id, name and type. The list methods build one reflective CtrlRequest per dislike,
 * naming a method of this controller. They run the requests through MultipleCoreRequests, whose
 * results a MultipleRequestsCombiner collects into a List of Boolean.
 */
package it.qualebex.qualebex.core.controllers;

import app.responses.FollowPrefsResponseListener;
import app.responses.DislikeArrayResponseListener;
import app.responses.DislikeDisableResponseListener;
import app.responses.DislikeEnableResponseListener;
import app.responses.FollowEnableResponseListener;
import app.responses.DislikeFilterResponse;
import app.responses.DislikeListResponse;
import app.responses.DislikesResponseListener;
import app.responses.MultipleRequestsCombiner;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class DislikeCtrl extends UICtrl {

	public DislikeCtrl(VolleyUi ui) {
		super(ui);
	}

	public void getDislikes(ContentId contentId, final CoreController.ParsedResponse<List<Dislike>> resListener) {
		rest.getDislikes(
			contentId.getId(),
			contentId.getDomain(),
			this.getToken(),
			new DislikesResponseListener(
				resListener,
				resListener
			)
		);
	}

	public void toggleDislike(Dislike dislike, final CoreController.ParsedResponse<Dislike> resListener) {
		// The dislike's current state picks the call: an enabled one is removed, any other is
		// added.
		if (dislike.isEnabled()) {
			this.disableDislike(
				dislike,
				resListener
			);
		} else {
			this.enableDislike(
				dislike,
				resListener
			);
		}
	}

	public void getDislikePrefs(CoreController.ParsedResponse<List<Dislike>> resListener) {
		// Dislike preferences come from the editorial-prefs endpoint.
		rest.getEditorialPrefs(this.getToken(), new DislikeArrayResponseListener(resListener, resListener));
	}

	public void getUserDislikes(String appName, final CoreController.ParsedResponse<List<Dislike>> resListener) {
		rest.getUserDislikes(this.getToken(), appName, new DislikeListResponse(resListener, resListener));
	}

	public void getUserDislikes(String appName, String type, final CoreController.ParsedResponse<List<Dislike>> resListener) {
		// Same request as the two-argument overload; the type goes only to DislikeFilterResponse,
		// which filters the parsed result.
		rest.getUserDislikes(this.getToken(), appName, new DislikeFilterResponse(resListener, type, resListener));
	}

	public void enableDislike(Dislike dislike, final CoreController.ParsedResponse<Dislike> resListener) {
		final ContentId cid = dislike.getContentId();
		// addDislike and removeDislike take identical arguments, so both directions stay
		// consistent.
		rest.addDislike(
			cid.getDomain(),
			cid.getId(),
			dislike.getContentType(),
			dislike.getId(),
			dislike.getName(),
			dislike.getType(),
			this.getToken(),
			new DislikeEnableResponseListener(
				resListener,
				resListener,
				dislike
			)
		);
	}

	public void disableDislike(Dislike dislike, final CoreController.ParsedResponse<Dislike> resListener) {
		final ContentId cid = dislike.getContentId();
		rest.removeDislike(
			cid.getDomain(),
			cid.getId(),
			dislike.getContentType(),
			dislike.getId(),
			dislike.getName(),
			dislike.getType(),
			this.getToken(),
			new DislikeDisableResponseListener(
				resListener,
				resListener,
				dislike
			)
		);
	}

	// Each request invokes the named method of this controller by reflection
	public void toggleDislikes(List<Dislike> dislikeList, final CoreController.ParsedResponse<List<Boolean>> resListener) {
		// The method names are plain strings, so renaming toggleDislike, enableDislike or
		// enableFollow has to be matched in these list methods.
		MultipleCoreRequests.CtrlRequest[] requestList = new MultipleCoreRequests.CtrlRequest[dislikeList.size()];
		for (int i = 0; i < dislikeList.size(); i++) {
			requestList[i] = new MultipleCoreRequests.CtrlRequest<>(this, "toggleDislike", dislikeList.get(i));
		}
		// The three list methods differ only in the method name and the number passed to the
		// combiner (0, 1 or 2). An empty list gives a zero-length request array.
		new MultipleCoreRequests(requestList).start(new MultipleRequestsCombiner(requestList, resListener, 0));
	}

	public void enableDislikePrefs(List<Dislike> dislikeList, final CoreController.ParsedResponse<List<Boolean>> resListener) {
		MultipleCoreRequests.CtrlRequest[] requestList = new MultipleCoreRequests.CtrlRequest[dislikeList.size()];
		for (int i = 0; i < dislikeList.size(); i++) {
			requestList[i] = new MultipleCoreRequests.CtrlRequest<>(this, "enableDislike", dislikeList.get(i));
		}
		new MultipleCoreRequests(requestList).start(new MultipleRequestsCombiner(requestList, resListener, 1));
	}

	public void getFollowPrefs(final CoreController.ParsedResponse<List<Dislike>> resListener) {
		rest.getFollowPrefs(this.getToken(), new FollowPrefsResponseListener(resListener, resListener));
	}

	public void enableFollow(Dislike dislike, final CoreController.ParsedResponse<Dislike> resListener) {
		final ContentId cid = dislike.getContentId();
		// Same argument layout as enableDislike, sent to addFollow with its own enable listener.
		rest.addFollow(
			cid.getDomain(),
			cid.getId(),
			dislike.getContentType(),
			dislike.getId(),
			dislike.getName(),
			dislike.getType(),
			this.getToken(),
			new FollowEnableResponseListener(
				resListener,
				resListener,
				dislike
			)
		);
	}

	public void enableFollowPrefs(List<Dislike> dislikeList, final CoreController.ParsedResponse<List<Boolean>> resListener) {
		MultipleCoreRequests.CtrlRequest[] requestList = new MultipleCoreRequests.CtrlRequest[dislikeList.size()];
		for (int i = 0; i < dislikeList.size(); i++) {
			requestList[i] = new MultipleCoreRequests.CtrlRequest<>(this, "enableFollow", dislikeList.get(i));
		}
		new MultipleCoreRequests(requestList).start(new MultipleRequestsCombiner(requestList, resListener, 2));
	}

}
