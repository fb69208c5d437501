package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.ui.activities.SignActivity;

/**
 * Steps of the password reset, implemented by ResetPasswordActivity.
 */
public interface ResetPasswordEventListener {

    /**
     * The reset code was verified: shows the step that asks for the new password.
     */
    void resetPassword(String dataKey, String code, SignActivity.SignUpType signUpType);

    /**
     * The password was changed: the user goes back to sign in with it.
     */
    void signIn();

    void onBackPressed();
}
