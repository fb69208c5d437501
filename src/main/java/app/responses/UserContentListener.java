/*
 * Parses a user content listing into UserContent objects and passes the list to the callback. No
 * success flag is checked, and errors go to the superclass with responseErrorListener.
 */
package app.responses;

import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserContentListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse callback;

    public UserContentListener(CoreController.ParsedResponse responseErrorListener, CoreController.ParsedResponse callback) {
        super(responseErrorListener);
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final Object response) throws JSONException {
        final JSONObject           jsonContent = (JSONObject) response;
        final ArrayList<UserContent> contents    = new ArrayList<>();

        // The contents are listed under "response" or, failing that, under "objects"
        final JSONArray            array       = jsonContent.getJSONArray(jsonContent.has("response") ? "response" : "objects");

        // When neither "response" nor "objects" exists, the lookup above throws JSONException. An
        // empty array yields an empty list for the callback.
        for (int i = 0; i < array.length(); i++) {
            contents.add(new UserContent(array.getJSONObject(i)));
        }

        callback.onSuccess(contents);
    }
}
