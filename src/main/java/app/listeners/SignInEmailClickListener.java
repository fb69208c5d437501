/*
 * Routes clicks in the email sign-in form by the action code given at construction. Code 0 starts
 * forgot-password with an empty string, code 1 signs in with a password, and any other value
 * toggles the prefix dialog.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

public final class SignInEmailClickListener implements View.OnClickListener
{
    private final    int                               action;
    private final    SignInWithEmailFragment.SignInWithEmailAdapter    adapter;


    public SignInEmailClickListener(
      final SignInWithEmailFragment.SignInWithEmailAdapter adapter,
      final int action
    )
    {
        this.action  = action;
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v)
    {
        switch (action)
        {
            case 0:
                adapter.fragment.listener.forgotEmailPassword("");
                break;


            case 1:
                // Without a pending user nothing is sent. With one, the prefix is reduced to
                // digits and dots and then joined to it, so "+1 " and "5550100" give "15550100".
                if ( adapter.fragment.pendingUser != null )
                    adapter.fragment.listener.signInWithPassword(adapter.fragment.prefixText.getText().toString().replaceAll("[^0-9.]","") + adapter.fragment.pendingUser);
                break;

            default:
                adapter.fragment.prefixDialog.showHide();
        }
    }
}
