/*
 * Parses each object of the "response" array into a Like and hands the whole list to the callback.
 * Errors are left to the superclass with responseErrorListener.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LikeListListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;

    public LikeListListener(CoreController.ParsedResponse responseErrorListener, CoreController.ParsedResponse callback) {
        super(responseErrorListener);
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final Object response) throws JSONException {
        JSONObject         jsonLikes = (JSONObject) response;
        final ArrayList<Like> likes     = new ArrayList<>();
        // A missing "response" array throws JSONException; an empty one yields an empty list for
        // the callback.
        final JSONArray      array     = jsonLikes.getJSONArray("response");

        for (int i = 0; i < array.length(); i++) {
            likes.add(new Like(array.getJSONObject(i)));
        }

        callback.onSuccess(likes);
    }
}
