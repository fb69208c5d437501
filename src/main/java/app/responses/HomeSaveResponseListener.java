/*
 * Records the save time in the user's session when a save reply arrives, then wraps the reply in a
 * Home for the success callback. An origin URL containing a fixed portal address selects the
 * today-home timestamp. Every other origin, and a null one, selects the regular home timestamp.
 */
package app.responses;

import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.Date;

import org.json.JSONObject;

public final class HomeSaveResponseListener extends CoreDefaultErrorResponseListener {

    private final HomeBlockCtrl homeBlockCtrl;
    private final String originUrl;
    private final CoreController.ParsedResponse callback;

    public HomeSaveResponseListener(HomeBlockCtrl homeBlockCtrl,
                                    CoreController.ParsedResponse errorCallback,
                                    String originUrl,
                                    CoreController.ParsedResponse callback) {

        super(errorCallback);

        this.homeBlockCtrl = homeBlockCtrl;
        this.originUrl = originUrl;
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(Object response) {
        JSONObject jsonResponse = (JSONObject) response;

        QualeBexSession session = homeBlockCtrl.getSession();
        if(session!=null){
            // The null test guards the contains call, so a missing origin is treated like any
            // non-matching origin.
            if (originUrl != null && originUrl.contains("https://www.national-portal.example"))
                session.saveUserTodayHomeSession(new Date().getTime(), homeBlockCtrl.getView().getContext());
            else
                session.saveUserHomeSession(new Date().getTime(), homeBlockCtrl.getView().getContext());
        }

        // This step does not depend on the session branch. A controller with no session still
        // yields a Home to the callback.
        Home home = new Home(jsonResponse);

        callback.onSuccess(home);
    }
}
