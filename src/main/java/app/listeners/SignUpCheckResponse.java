/*
 * Handles the server's answer to a sign-up code check. On success it moves the flow to password
 * creation with the fragment's contact, pending code and sign-up type. On rejection it wipes the
 * six code boxes and shows the server's description.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

/**
 * This class handle response for register check.
 */
public final class SignUpCheckResponse extends CoreResponseListener
{
	public final SignUpUserCodeFragment fragment;

	public SignUpCheckResponse(SignUpUserCodeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onError(VolleyError error)
	{
		// A Volley error without a message falls back to the generic server error text.
		if(error.getMessage() != null)
			Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
		else
			Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
	}



	@Override
	public void onSuccess(Object result)
	{
		JSONObject response = (JSONObject)result;
		Log.d("SignUp_Check", response.toString());
		String successText = response.optString("success");
		String description = response.optString("description");

		// optString gives an empty string for a missing key, so an absent success field counts as
		// a rejection, as does any value other than "true" in any case.
		if(successText.equalsIgnoreCase("true"))
			fragment.signListener.createPassword(fragment.contact, fragment.pendingCode, fragment.signUpType);
		else
		{
			AppCompatEditText[] fields = {fragment.codeInput1, fragment.codeInput2, fragment.codeInput3, fragment.codeInput4,
				fragment.codeInput5, fragment.codeInput6};

			for(AppCompatEditText field:fields)
			{
				field.setText("");
				field.clearFocus();
			}

			// Every box loses focus first, so focus lands only on the first box for retyping.
			if(fields[0] != null)
				fields[0].requestFocus();

			Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG).show();
		}
	}
}
