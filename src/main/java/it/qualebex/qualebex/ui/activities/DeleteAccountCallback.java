/*
 * Finishes account deletion. On success it deletes the local session, hides the progress view,
 * confirms with a long toast, starts MainActivity and finishes the current activity. On error it
 * hides the progress view and shows the server's message.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class DeleteAccountCallback implements CoreController.ParsedResponse<UserModel> {

    public final DeleteAccountActivity activity;

    public DeleteAccountCallback(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserModel response) {
        // The session is deleted before MainActivity starts, so the new screen opens after the
        // local session is gone.
        activity.session.delete(activity.getContext());
        activity.progressView.setVisibility(View.GONE);
        // The toast uses the application context, which stays valid after finish() runs below.
        Toast.makeText(activity.getApplicationContext(), R.string.account_deleted, Toast.LENGTH_LONG).show();
        activity.startActivity(new Intent(activity.getContext(), MainActivity.class));
        activity.finish();
    }

    @Override
    public void onError(String error) {
        activity.progressView.setVisibility(View.GONE);
        Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }
    
}
