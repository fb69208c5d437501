/*
 * Acts as a callback that, after a preceding call succeeds, runs two requests for one home id and
 * builds the home from both results with createHome. The request held in createHome calls
 * getHomeBlocks on the home block controller; getHome calls the ad controller. Errors at either
 * stage go to the wrapped callback.
 */
package app.responses;

import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

public final class HomeBlocksRequestChain  implements CoreController.ParsedResponse {
	
    private final HomeBlockCtrl homeBlockCtrl;
    private final String homeId;
    private final CoreController.ParsedResponse callback;

    public HomeBlocksRequestChain(HomeBlockCtrl homeBlockCtrl,
                                  String homeId,
                                  CoreController.ParsedResponse callback) {

        this.homeBlockCtrl = homeBlockCtrl;
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    public void onError(String errorString) {
        callback.onError(errorString);
    }

    @Override
    public void onSuccess(Object response) {
        MultipleCoreRequests.CtrlRequest createHome = new MultipleCoreRequests.CtrlRequest<>(homeBlockCtrl, "getHomeBlocks", homeId);
        MultipleCoreRequests.CtrlRequest getHome = new MultipleCoreRequests.CtrlRequest<>(homeBlockCtrl.adCtrl, "getHome", homeId);

        // Both results are read only when isOK is true. Otherwise the first entry of results is
        // passed on as the error text.
        new MultipleCoreRequests(createHome, getHome).start((results, isOK) -> {
            if (isOK) {
                callback.onSuccess(homeBlockCtrl.createHome(homeId, createHome.getData(), getHome.getData()));
            } else {
                callback.onError(results.get(0));
            }
        });

    }
}
