package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.ui.activities.SignActivity;

/**
 * Steps of the sign-in and sign-up flow, implemented by the activity that hosts the sign
 * fragments (SignActivity). The fragments cast their context to it in onAttach.
 */
public interface SignEventListener {

    /**
     * Leaves the sign flow without signing in.
     */
    void onSkipButton();

    /**
     * Shows the sign-in screen (email and password, or phone number).
     */
    void signIn();

    /**
     * Shows the start of the sign-up flow; used when a sign-in finds no account.
     */
    void signUp();

    void signUpWithEmail();

    void signUpWithGoogle();

    void signUpWithFacebook();

    /**
     * Starts the password reset by email. The email may be empty, in which case the reset screen
     * asks for it.
     */
    void forgotEmailPassword(String email);

    /**
     * Starts the password reset for a phone number (digits, prefix included).
     */
    void forgotPhoneNumberPassword(String phoneNumber);

    /**
     * Shows the password step for a phone number (digits, prefix included), passed to
     * SignInWithPasswordFragment as "data.key".
     */
    void signInWithPassword(String phoneNumber);

    /**
     * Shows the code step of a sign-up for the contact: SignUpUserCodeFragment with "data.key" and
     * "data.type.key" (the type's name).
     */
    void userGeneratedCode(String contact, SignActivity.SignUpType signUpType);

    /**
     * The sign-up code was verified: shows CreatePasswordFragment for the contact.
     */
    void createPassword(String contact, String code, SignActivity.SignUpType signUpType);

    /**
     * The password of a sign-up was chosen: opens the profile step (ProfileActivity.openProfile)
     * with the contact, the verified code, the password and the sign-up type.
     */
    void editProfile(String contact, String code, String password, SignActivity.SignUpType signUpType);

    /**
     * Records a completed sign-in of the given type ("e_mail", "msisdn", ...) with its token.
     */
    void onSignInTracking(String type, String token);

    /**
     * The user is signed in: the sign flow ends.
     */
    void onComplete();

    void onBackPressed();
}
