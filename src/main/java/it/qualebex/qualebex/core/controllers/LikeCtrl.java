/*
 * Handles likes and item reactions through the rest client: single and batched like lookups,
 * adding and removing likes either by raw id and domain or by a Like object, and item reactions.
 * fetchIds groups content ids by domain and runs this class's getLikes once per domain through
 * MultipleCoreRequests, with MultipleRequestsCombiner delivering the result to the caller as a
 * List<Like>.
 */
package it.qualebex.qualebex.core.controllers;

import app.responses.MultipleRequestsCombiner;
import app.responses.SuccessDescriptionListener;
import app.responses.LikeResponseListener;
import app.responses.LikeEnableListener;
import app.responses.LikeDisableListener;
import app.responses.DescriptionListener;
import app.responses.DescriptionResponseListener;
import app.responses.LikeListListener;
import app.responses.ContentLikeListListener;
import app.responses.ReactionListener;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeCtrl extends UICtrl {

    public LikeCtrl(VolleyUi view) {
        super(view);
    }

    /**
     * limit goes first and the token third; the response fills both listener slots.
     */
    public void getUserLikes(final int limit, final ParsedResponse<List<Like>> response) {
        rest.getLikes(limit, getToken(), new LikeListListener(response, response));
    }

    public void getLikes(String domain, final ArrayList<String> ids, final ParsedResponse<ArrayList<Like>> response) {
        // The rest call takes ids before domain, the reverse of this method's parameters, and the
        // listener keeps both to build its result.
        rest.getLikes(ids, domain, getToken(), new ContentLikeListListener(response, ids, domain, response));
    }

    public void getReaction(String id, final ParsedResponse<Reaction> response) {
        rest.getReaction(getToken(), id, new ReactionListener(response));
    }

    public void fetchId(ContentId contentId, ParsedResponse<Like> response) {
        rest.getLike(contentId.getId(), contentId.getDomain(), getToken(), new LikeResponseListener(response, response, contentId));
    }

    public void fetchIds(List<ContentId> contentIds, ParsedResponse<List<Like>> response) {
        // uniqueDomains records domains in first-seen order, which the HashMap does not keep.
        // Example: (a,d1), (b,d2), (c,d1) gives d1 -> [a, c], d2 -> [b] and uniqueDomains [d1,
        // d2], so two requests are built. Duplicate ids within a domain are kept.
        Map<String, ArrayList<String>> domainToIds = new HashMap<>();
        ArrayList<String> uniqueDomains = new ArrayList<>();
        for (ContentId contentId : contentIds) {
            if (!domainToIds.containsKey(contentId.getDomain())) {
                domainToIds.put(contentId.getDomain(), new ArrayList<String>());
                uniqueDomains.add(contentId.getDomain());
            }
            ArrayList<String> ids = domainToIds.get(contentId.getDomain());
            if (ids != null)
                ids.add(contentId.getId());
        }

        MultipleCoreRequests.CtrlRequest[] requests = new MultipleCoreRequests.CtrlRequest[uniqueDomains.size()];
        for (int i = 0; i < uniqueDomains.size(); i++) {
            // The method is named by the string "getLikes" with (domain, ids) as arguments,
            // matching getLikes(String, ArrayList<String>, ...); renaming that method or
            // reordering its parameters breaks this call.
            requests[i] = new MultipleCoreRequests.CtrlRequest<>(this, "getLikes", uniqueDomains.get(i), domainToIds.get(uniqueDomains.get(i)));
        }
        new MultipleCoreRequests(requests).start(new MultipleRequestsCombiner(requests, response, 3));
    }

    public void addLike(String id, String domain, ParsedResponse<String> response) {
        rest.addLike(id, domain, getToken(), new DescriptionListener(response, response));
    }

    public void addLike(Like like, ParsedResponse<Like> response) {
        // Same endpoint as the String overload, but the listener is given the Like itself, and the
        // caller receives a Like rather than a String.
        rest.addLike(like.getId().getId(), like.getId().getDomain(), getToken(), new LikeEnableListener(response, like, response));
    }

    public void removeLike(String id, String domain, ParsedResponse<String> response) {
        rest.removeLike(id, domain, getToken(), new DescriptionResponseListener(response, response));
    }

    public void removeLike(Like like, ParsedResponse<Like> response) {
        // Mirrors the Like overload of addLike, using LikeDisableListener.
        rest.removeLike(like.getId().getId(), like.getId().getDomain(), getToken(), new LikeDisableListener(response, like, response));
    }

    public void addItemReaction(String contentId, final CoreResponseListener<String> response) {
        rest.addItemReaction(getToken(), contentId,
                new SuccessDescriptionListener(response, 1));
    }

    public void removeItemReaction(String contentId, final CoreResponseListener<String> response) {
        rest.removeItemReaction(getToken(), contentId,
                new SuccessDescriptionListener(response, 0));
    }

}
