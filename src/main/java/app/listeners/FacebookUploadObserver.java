/*
 * Tracks the profile upload started during a Facebook sign-up and drives the fragment's progress
 * and session state. onSuccess parses the server's JSON reply, writes its description into the
 * shared descriptions[0], and sets the fragment's initialized flag and sessionToken. onCompleted
 * then reads those values to either request the user data, which FacebookUserDataResponse handles,
 * or show an error toast. This relies on onSuccess having run before onCompleted.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import handlers.IndexedRunnable;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observes the profile upload of a Facebook sign-up
 */
public final class FacebookUploadObserver implements RequestObserverDelegate
{
    /**
     * One-slot holder owned by the caller, whose index 0 carries the server description from
     * onSuccess to onCompleted.
     */
    public final String[] descriptions;
    public final SignUpProfileFragment fragment;

    public FacebookUploadObserver(SignUpProfileFragment signUpProfileFragment, String[] descriptions)
    {
        this.fragment = signUpProfileFragment;
        this.descriptions = descriptions;
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo)
    {
        // Needs both a successful reply and a non-empty token, so a reply without a token, which
        // leaves it as "", counts as a failure.
        if (fragment.initialized && fragment.sessionToken != null && !fragment.sessionToken.isEmpty())
        {
            fragment.userController.getUserData(fragment.sessionToken, "oauth_facebook", new FacebookUserDataResponse(this, context));
        }
        else
        {
            fragment.setProgressVisible(false);

            // Falls back to the generic upload error text when the server sent no description.
            Toast.makeText(fragment.getContext(), descriptions[0].isEmpty() ? fragment.getString(R.string.content_upload_error) : descriptions[0], Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCompletedWhileNotObserving() {}

    @Override
    public void onError(Context context, UploadInfo uploadInfo, Throwable throwable)
    {
        // Fills the bar to 100 before hiding it.
        fragment.progressBar.setProgress(100);

        if (fragment.getContext() != null)
        {
            // Skipped when the fragment is no longer attached to a context. Otherwise it shows the
            // throwable's message, or the generic text when the throwable has none.
            Toast.makeText(context, throwable.getMessage() != null ? throwable.getMessage() : fragment.getContext().getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
        }

        fragment.setProgressVisible(false);
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo)
    {
        // The context must be a ProfileActivity, because the bar update is posted to its UI
        // thread.
        fragment.setProgressVisible(true);

        ((ProfileActivity) context).runOnUiThread(new IndexedRunnable(21, this, uploadInfo));
    }

    @Override
    public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse)
    {
        Log.d(FacebookUploadObserver.class.getSimpleName(), serverResponse.getBodyString());

        try
        {
            JSONObject jBase = new JSONObject(serverResponse.getBodyString());
            // optString yields "" when the key is absent, so only a literal "false", in any case,
            // marks failure: {"success":"false"} gives initialized false, while a reply without
            // "success" gives true.
            String success = jBase.optString("success");
            descriptions[0] = jBase.optString("description");
            // Throws JSONException when "response" is missing or is not an object, which lands in
            // the catch and marks the sign-up as failed even if success was true.
            JSONObject jResponse = jBase.getJSONObject("response");

            fragment.initialized = !success.equalsIgnoreCase("false");

            if (fragment.initialized)
            {
                fragment.sessionToken = jResponse.optString("token");
            }

            fragment.setProgressVisible(false);
        }
        catch (JSONException e)
        {
            fragment.initialized = false;

            fragment.setProgressVisible(false);
        }
    }
}
