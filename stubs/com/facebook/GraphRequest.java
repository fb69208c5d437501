// Stand-in for the Facebook SDK (com.facebook:facebook-core), which is not served here. The "me"
// request answers, on the main thread, with the fields of the current Profile (null without one
// or without a token).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        Profile profile = Profile.getCurrentProfile();
        JSONObject me = null;
        if (token != null && profile != null) {
            try {
                me = new JSONObject().put("id", profile.id).put("email", profile.email).put("name", profile.name);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final JSONObject answer = me;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse()));
    }
}
