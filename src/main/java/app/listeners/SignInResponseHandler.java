/*
 * Completes a password sign-in from the server's parsed reply. Both outcomes first hide the
 * progress container. An error either redirects to sign-up or shows the message, while success
 * records analytics, stores the session, reports the sign-in and finishes the flow through the
 * fragment's listener.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.network.CoreController;

public final class SignInResponseHandler implements CoreController.ParsedResponse {

    public final SignInWithPasswordFragment fragment;

    public SignInResponseHandler(SignInWithPasswordFragment fragment) {
        this.fragment = fragment;
    }

    // Se c'è stato una problema
    @Override
    public final void onError(String message) {
        fragment.progressContainer.setVisibility(View.GONE);

        // Mostra il messaggio di errore
        if (message.equalsIgnoreCase(UserController.USER_NOT_REGISTERED))
            fragment.listener.signUp();
        else {
            // Any message other than the not-registered code, compared ignoring case, is shown to
            // the user as is.
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Quando l'utente ha eseguito il login con successo
     *
     * @param response utente registrato correttamente
     */
    @Override
    public final void onSuccess(Object response) {
        UserModel user = (UserModel) response;

        // Traccia l'evento
        if (fragment.getActivity() != null) {
            // Analytics runs only while the fragment is attached to an activity; the session
            // update below does not depend on it.
            QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(
                    fragment.getActivity().getApplicationContext()
            );
            analytics.trackUserLoggedInWithUserPass(user);
            analytics.trackSubscribedProperties("loggedUser", "true");
        }

        // Effettua il login con successo ed aggiorna la sessione
        fragment.progressContainer.setVisibility(View.GONE);
        fragment.session.updateSessionDetails(
                fragment,
                user,
                fragment.progressContainer.getContext()
        );

        // Traccia l'accesso e completa il processo
        fragment.listener.onSignInTracking(
                fragment.userController.getSignUpType(SignActivity.SignUpType.MSISDN),
                user.getToken()
        );
        // onComplete comes last, after the session has been updated and the sign-in tracked.
        fragment.listener.onComplete();
    }
}
