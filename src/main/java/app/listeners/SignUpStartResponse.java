/*
 * Handles the answer to a sign-up start request and clears fragment.started on every outcome.
 * Errors show a toast and step back. Success optionally shows the server's description, and it
 * steps back only for the already-registered, registered-by-OAuth and invalid-fields codes.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * This class handles register start callbacks.
 */
public final class SignUpStartResponse extends CoreResponseListener
{
	public final SignUpUserCodeFragment fragment;
	public final boolean showToast;

	public SignUpStartResponse(SignUpUserCodeFragment fragment, boolean showToast)
	{
		this.fragment = fragment;
		this.showToast = showToast;
	}

	@Override
	public void onError(VolleyError error)
	{
		if(error.getMessage() != null)
			Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
		else
			Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();

		fragment.signListener.onBackPressed();
		fragment.started = false;
	}

	@Override
	public void onSuccess(Object result)
	{
		JSONObject response = (JSONObject)result;
		Log.d("SignUp_Start", response.toString());
		String code = response.optString("code");
		Toast toast;

		if(showToast)
		{
			String description = response.optString("description");

			if(!fragment.signUpType.equals(SignActivity.SignUpType.EMAIL))
			{
				String applyCtrCode = null;
				// For sign-up types other than EMAIL, the greedy non-digit prefix makes group 1
				// the first run of digits, and every occurrence of that run gets a "+" prefix. For
				// example, "code sent to 39 555" captures "39" and reads "code sent to +39 555".
				Pattern pattern = Pattern.compile("[^0-9]*([0-9]+).*");
				Matcher match = pattern.matcher(description);

				if(match.matches() && !match.group().isEmpty()) {
					applyCtrCode = match.group(1);
				}

				// A description without digits fails matches() and is shown unchanged.
				if(applyCtrCode == null || applyCtrCode.isEmpty()) {
					toast = Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG);
				} else {
					String newDescription = description.replaceAll(applyCtrCode, "+" + applyCtrCode);
					toast = Toast.makeText(fragment.getContext(), newDescription, Toast.LENGTH_LONG);
				}
			}
			else
				toast = Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG);

			toast.show();
		}

		// Any other code leaves the user on the code screen.
		if(code.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED) ||
			code.equalsIgnoreCase(UserController.USER_ALREADY_REGISTERED_BY_OAUTH) || code.equalsIgnoreCase(UserController.INVALID_FIELDS))
				fragment.signListener.onBackPressed();

		fragment.started = false;
	}
}
