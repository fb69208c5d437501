/*
 * Reuses one listener class for three outcomes selected by mode. Mode 0 checks a JSON success
 * flag, mode 1 relays a string result, and mode 2 or any other value marks a comment blocked in a
 * dialog or fragment adapter. The meaning of target and listener changes with mode, and onSuccess
 * and onError cast them accordingly.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener whose behaviour depends on the mode it was created with.
 */
public final class ModeResponseListener extends CoreResponseListener {

    public final int mode;
    public final Object target;
    /**
     * A CoreResponseListener in modes 0 and 1; in every other mode, the String passed to
     * onBlockComment.
     */
    public final Object listener;

    public ModeResponseListener(int mode, Object target, Object listener){
        this.mode   = mode;
        this.target = target;
        this.listener = listener;
    }

    /**
     * The result argument is not read; only mode, target and listener decide the action.
     */
    public final void handleResult(final String result) throws JSONException {
        switch (mode) {
            case 1:
                ((CoreResponseListener) listener).onSuccess("success");
                break;
            case 2:
                ((BottomCommentSheetDialog) target).commentsAdapter.onBlockComment((String) listener, true);
                break;
            default:
                ((ScrollContentAndCommentsFragment) target).commentsAdapter.onBlockComment((String) listener, true);
                break;
        }
    }

    @Override
    public final void onError(final VolleyError error) {
        switch (mode) {
            // Mode 0 wraps the error in a new VolleyError whose cause is the original. Modes other
            // than 0 and 1 drop errors without reporting them.
            case 0:
                ((CoreResponseListener) listener).onError(new VolleyError(error));
                break;
            case 1:
                ((CoreResponseListener) listener).onError(error);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSuccess(final Object response) throws JSONException {
        switch (mode) {
            case 0:
                JSONObject json = (JSONObject) response;
                boolean    ok   = json.optBoolean("success");
                if (ok) {
                    ((CoreResponseListener) listener).onSuccess("success");
                }
                else {
                    ((CoreResponseListener) listener).onError(new VolleyError(json.optString("description", "")));
                }
                break;
            case 1:
                // Modes other than 0 cast the response to String, so they need a String answer
                // rather than a JSONObject.
                handleResult((String) response);
                break;
            case 2:
                handleResult((String) response);
                break;
            default:
                handleResult((String) response);
                break;
        }
    }
}
