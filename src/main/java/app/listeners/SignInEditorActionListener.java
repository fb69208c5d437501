/*
 * Starts email-and-password sign-in when the keyboard's Done action fires in the email sign-in
 * form. It reads both fields, shows the fragment's progress view and hides the keyboard. It then
 * hands the credentials to the user controller, with a SignInResponseCallback bound to the same
 * fragment to handle the result.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

public final class SignInEditorActionListener implements TextView.OnEditorActionListener
{
    private final AppCompatEditText emailField;
    private final AppCompatEditText passwordField;
    private final SignInWithEmailFragment.SignInWithEmailAdapter    adapter;


    public SignInEditorActionListener(
      final SignInWithEmailFragment.SignInWithEmailAdapter adapter,
      final AppCompatEditText emailField,
      final AppCompatEditText passwordField
    )
    {
        this.adapter       = adapter;
        this.emailField    = emailField;
        this.passwordField = passwordField;
    }


    @Override
    public boolean onEditorAction(
      TextView textView,
      int actionId,
      KeyEvent event
    )
    {
        // Done is consumed and returns true even when a field is empty, so nothing else handles
        // it. Other actions return false and fall through to default handling.
        if ( actionId == EditorInfo.IME_ACTION_DONE )
        {
            // Both fields must be non-null and non-empty. If not, no request is made and no
            // progress view is shown.
            if ( emailField.getText() != null && !emailField.getText().toString().isEmpty() && passwordField.getText() != null && !passwordField.getText().toString().isEmpty() )
            {
                String     email    = emailField.getText().toString();
                String     password = passwordField.getText().toString();

                // Progress is shown before the request because SignInResponseCallback hides it on
                // both success and error.
                adapter.fragment.progressContainer.setVisibility(View.VISIBLE);
                adapter.fragment.keyboardUtil.hideKeyboard();

                adapter.fragment.userController.signInWithEmailAndPassword(adapter.fragment.userController.getSignUpType(SignActivity.SignUpType.EMAIL),email,password,new SignInResponseCallback(adapter.fragment));
            }

            return true;
        }

        return false;
    }
}
