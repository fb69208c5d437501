/*
 * Handles the server's check of the six-digit code entered on the reset user code fragment. An
 * accepted code passes the fragment's data key and code to the listener's password reset, with the
 * email or phone sign-up type chosen from the fragment's reset type. A rejected code empties all
 * six digit fields, gives focus back to the first and shows the server's description. A request
 * error shows a message and goes back.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class ResetUserCodeVerifyResponse extends CoreResponseListener {

    public final ResetUserCodeFragment fragment;

    public ResetUserCodeVerifyResponse(ResetUserCodeFragment fragment) {
        super();
        this.fragment = fragment;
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

        // Every request error leaves the screen.
        fragment.listener.onBackPressed();
    }

    @Override
    public final void onSuccess(Object object) {
        JSONObject response = (JSONObject) object;
        Log.d("SignIn_Check", response.toString());

        String success = response.optString("success");
        String description = response.optString("description");

        if (success.equalsIgnoreCase("true")) {
            // EMAIL when resetType equals the EMAIL name, MSISDN for any other value.
            fragment.listener.resetPassword(fragment.dataKey, fragment.code,
                    fragment.resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ?
                            SignActivity.SignUpType.EMAIL :
                            SignActivity.SignUpType.MSISDN
            );

        } else {
            // The fields are listed in entry order, so index 0 is the first digit.
            AppCompatEditText[] codeDigits = {
                    fragment.codeDigit1,
                    fragment.codeDigit2,
                    fragment.codeDigit3,
                    fragment.codeDigit4,
                    fragment.codeDigit5,
                    fragment.codeDigit6
            };

            // The bound of 6 matches the six fields in the array; setText is called on each one,
            // so all six must exist here.
            for (int i = 0; i < 6; i++) {
                AppCompatEditText digit = codeDigits[i];
                digit.setText("");
                digit.clearFocus();
            }

            // Every field has lost focus in the loop, so after this only the first field holds it.
            AppCompatEditText firstDigit = codeDigits[0];
            if (firstDigit != null) {
                firstDigit.requestFocus();
            }

            // The description is shown after the fields are reset.
            Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG).show();
        }
    }
}
