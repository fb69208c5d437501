/*
 * Handles the reply to contacting a user. On success it writes the success message followed by the
 * contact's name, shows the success container with a green icon and sets the activity's
 * isContacted flag. On failure it shows the error in the activity's dialog.
 */
package it.qualebex.qualebex.ui.activities;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

public final class ContactUserCallback implements CoreController.ParsedResponse<JSONObject> {

    public final ContactUserActivity activity;

    public ContactUserCallback(ContactUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The format joins the two values with one space, so a string S and a name N give "S N".
        activity.messageView.setText(String.format("%s %s", activity.getString(R.string.contact_user_success), activity.contactName));
        activity.successContainer.setVisibility(View.VISIBLE);
        Drawable icon = ContextCompat.getDrawable(activity.getContext(), R.drawable.round_success_green);
        activity.iconView.setImageDrawable(icon);
        // Records that the contact went through; the JSON body of the response is not read.
        activity.isContacted = true;
    }

    @Override
    public void onError(String error) {
        activity.showDialogError(error);
    }

}
