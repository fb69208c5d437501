/*
 * Routes a click on one of the sign-up screen's buttons to the fragment's sign listener, choosing
 * the action by the index fixed at construction.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SignUpFragment;

/**
 * Gestisce gli eventi di salto, registrazione e login
 */
public final class SignUpClickListener implements View.OnClickListener {

    public final int index;
    public final SignUpFragment fragment;

    public SignUpClickListener(SignUpFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 0 skips, 1 signs up with email, 2 signs in, and any other index also skips.
        switch (index) {
            case 0:
                fragment.signListener.onSkipButton();
                break;
            case 1:
                fragment.signListener.signUpWithEmail();
                break;
            case 2:
                fragment.signListener.signIn();
                break;
            default:
                fragment.signListener.onSkipButton();
                break;
        }
    }
}
