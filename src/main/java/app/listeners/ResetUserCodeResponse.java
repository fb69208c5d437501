/*
 * Handles the reply to a request for a reset code on the reset user code fragment. It can show the
 * server's description, and for non-email resets it puts a plus sign before the first number in
 * that text. Replies whose code marks the user as already registered, or the fields as invalid, go
 * back through the listener. Both success and error clear the fragment's codeRequested flag.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ResetUserCodeResponse extends CoreResponseListener {

    /**
     * When false, a successful reply shows no toast and only the code check below runs.
     */
    public final boolean showDescription;
    public final ResetUserCodeFragment fragment;

    public ResetUserCodeResponse(ResetUserCodeFragment fragment, boolean showDescription) {
        super();
        this.fragment = fragment;
        this.showDescription = showDescription;
    }

    @Override
    public final void onError(VolleyError error) {
        Toast toast;

        if (error.getMessage() != null) {
            toast = Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);
        }
        toast.show();

        // The flag is cleared on error as well as on success.
        fragment.codeRequested = false;
    }

    @Override
    public final void onSuccess(Object object) {
        JSONObject response = (JSONObject) object;
        Log.d("ResetUserCode", response.toString());
        String code = response.optString("code");

        if (showDescription) {
            String description = response.optString("description");

            Toast toast;
            // Any resetType other than the EMAIL name gets the phone number treatment.
            if (!fragment.resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name())) {
                // matches() must cover the whole description: leading non-digits, then the first
                // run of digits as group 1, then the rest with no line breaks. If a line break
                // follows the digits, the match fails and the description is shown unchanged.
                Matcher matcher = Pattern.compile("[^0-9]*([0-9]+).*").matcher(description);

                String phoneCode = null;
                if (matcher.matches() && !matcher.group().isEmpty()) {
                    // Group 1 holds at least one digit whenever the match succeeds.
                    phoneCode = matcher.group(1);
                }

                if (phoneCode != null && !phoneCode.isEmpty()) {

                    // For example, "Code sent to 3933312345" becomes "Code sent to +3933312345".
                    // replaceAll prefixes every occurrence of these digits; they are read as a
                    // regex, which matches them literally because they are digits only.
                    String number = "+" + phoneCode;
                    toast = Toast.makeText(fragment.getContext(),
                            description.replaceAll(phoneCode, number),
                            Toast.LENGTH_LONG);

                } else {
                    toast = Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG);
                }

            } else {
                toast = Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG);
            }

            toast.show();
        }

        // The reply's code is compared, ignoring case, with the controller's constants; only these
        // three codes send the user back.
        boolean done = code.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED) ||
                code.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED_BY_OAUTH) ||
                code.equalsIgnoreCase(UserController.INVALID_FIELDS);

        if (done) {
            fragment.listener.onBackPressed();
        }

        // Cleared after any back navigation, in every success case.
        fragment.codeRequested = false;
    }
}
