package listeners;

import android.app.AlertDialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;

import app.listeners.SignInResponseHandler;

/**
 * Click listener shared by several screens; the index says which one and what the two objects
 * are.
 * 7: confirm of the sign-out dialog of SettingsFragment (fragment, dialog): ends the session, closes
 * the dialog and shows the guest sections.
 * 8: confirm of SignInWithPasswordFragment (fragment, password field), signs in the phone number
 * of the fragment with the password typed.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int index;
    public final Object first;
    public final Object second;

    public ActionClickListener(int index, Object first, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 7: {
                SettingsFragment fragment = (SettingsFragment) first;
                fragment.session.delete(fragment.getContext());
                ((AlertDialog) second).dismiss();
                fragment.updateVisibility();
                return;
            }
            case 8: {
                SignInWithPasswordFragment fragment = (SignInWithPasswordFragment) first;
                AppCompatEditText passwordField = (AppCompatEditText) second;
                // Nothing is sent while the field is empty, as on the email sign-in page.
                if (passwordField.getText() != null && !passwordField.getText().toString().isEmpty()) {
                    String password = passwordField.getText().toString();
                    fragment.progressContainer.setVisibility(View.VISIBLE);
                    fragment.keyboardUtil.hideKeyboard();
                    fragment.userController.signInWithEmailAndPassword(fragment.userController.getSignUpType(SignActivity.SignUpType.MSISDN),
                            fragment.dataKey, password, new SignInResponseHandler(fragment));
                }
                return;
            }
            default:
        }
    }
}
