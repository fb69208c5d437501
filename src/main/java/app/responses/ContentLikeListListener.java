/*
 * Builds Like objects for a batch of contents, tags each with a ContentId made from the matching
 * requested id and the shared domain, then passes the whole list to the callback. Errors are left
 * to the superclass, which is given responseErrorListener.
 */
package app.responses;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentLikeListListener extends CoreDefaultErrorResponseListener {

    /**
     * Id strings in request order; the i-th entry is paired with the i-th element of the response
     * array.
     */
    public final ArrayList              contentIds;
    public final String                domain;
    public final CoreController.ParsedResponse callback;

    public ContentLikeListListener(CoreController.ParsedResponse responseErrorListener, ArrayList contentIds, String domain, CoreController.ParsedResponse callback) {
        super(responseErrorListener);
        this.contentIds = contentIds;
        this.domain = domain;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final Object response) throws JSONException {
        JSONObject         jsonLikes = (JSONObject) response;
        final ArrayList<Like> likes     = new ArrayList<>();
        final JSONArray      array     = jsonLikes.getJSONArray("response");

        for (int i = 0; i < array.length(); i++) {
            JSONObject json      = array.getJSONObject(i);
            // Pairing is by position. With contentIds ["a", "b"], the first response object
            // becomes a Like for ("a", domain) and the second one for ("b", domain). A response
            // longer than contentIds makes get(i) throw IndexOutOfBoundsException.
            ContentId  contentId = new ContentId((String) contentIds.get(i), domain);
            likes.add(new Like(contentId, json));
        }

        callback.onSuccess(likes);
    }
}
