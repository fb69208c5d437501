package it.qualebex.qualebex.ui.listener;

/**
 * Steps of the sign-up profile, implemented by the activity that hosts SignUpProfileFragment
 * (ProfileActivity). The fragment casts its context to it in onAttach.
 */
public interface ProfileEventListener {

    /**
     * Records a completed sign-up of the given type ("e_mail", "msisdn", ...) with its token.
     */
    void onTracking(String type, String token);

    /**
     * The account was created and the session stored: the thank-you page, then the main screen.
     */
    void showThankYouPage();
}
