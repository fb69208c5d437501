/*
 * Routes clicks in the sign-up form by action code. Code 0 submits the email, code 1 submits the
 * prefixed phone number, and any other value toggles the search sheet dialog. Both submits go to
 * the fragment's event listener with the matching sign-up type, and each is skipped when its value
 * is null.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

public final class SignUpEmailClickListener implements View.OnClickListener
{
    private final    int                               action;
    private final    SignUpWithEmailFragment.SignUpWithEmailAdapter    adapter;


    public SignUpEmailClickListener(
      final SignUpWithEmailFragment.SignUpWithEmailAdapter adapter,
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
                // Sends email with the EMAIL type, and only when it is non-null.
                if ( adapter.fragment.email != null )
                    adapter.fragment.eventListener.userGeneratedCode(adapter.fragment.email, SignActivity.SignUpType.EMAIL);
                break;


            case 1:
                // For MSISDN the prefix is reduced to digits and dots before phoneNumber is
                // appended; "+12 " gives "12".
                if ( adapter.fragment.phoneNumber != null )
                    adapter.fragment.eventListener.userGeneratedCode(adapter.fragment.prefixView.getText().toString().replaceAll("[^0-9.]","") + adapter.fragment.phoneNumber, SignActivity.SignUpType.MSISDN);
                break;

            default:
                // This default covers every code other than 0 and 1, so an unexpected code toggles
                // the sheet instead of failing.
                adapter.fragment.searchSheetDialog.showHide();
        }
    }
}
