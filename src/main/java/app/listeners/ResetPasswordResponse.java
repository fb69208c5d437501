/*
 * Handles the server's answer to a password reset for the reset password fragment. A network or
 * server error shows a message and goes back through the fragment's listener. A reply whose
 * "success" is "true", in any case, moves on to sign-in; any other reply shows its description and
 * stays on the screen.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class ResetPasswordResponse extends CoreResponseListener {

    public final ResetPasswordFragment fragment;

    public ResetPasswordResponse(ResetPasswordFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onError(VolleyError error) {
        Toast toast;

        // A Volley error can carry no message; in that case the generic server error text is
        // shown.
        if (error.getMessage() != null) {
            toast = Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);
        }
        toast.show();

        // Every error leaves the screen, whatever message was shown.
        fragment.listener.onBackPressed();
    }

    @Override
    public final void onSuccess(Object object) {
        JSONObject response = (JSONObject) object;
        Log.d("SignUp", response.toString());

        String success = response.optString("success");
        String description = response.optString("description");

        // A missing "success" key or any other value falls through to the description toast.
        if (success.equalsIgnoreCase("true")) {
            fragment.listener.signIn();
        } else {
            Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG).show();
        }
    }
}
