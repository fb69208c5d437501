package app.responses;

import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

/**
 * Ignores the preceding step's result and uses it only as the trigger for two parallel requests:
 * home blocks and the ad controller's home data.
 */
public final class HomeBlocksRequestChain  implements CoreController.ParsedResponse {
	
    private final HomeBlockCtrl homeBlockCtrl;
    private final String categoryId;
    private final CoreController.ParsedResponse callback;

    public HomeBlocksRequestChain(HomeBlockCtrl homeBlockCtrl,
                                  String categoryId,
                                  CoreController.ParsedResponse callback) {

        this.homeBlockCtrl = homeBlockCtrl;
        this.categoryId = categoryId;
        this.callback = callback;
    }

    @Override
    public void onError(String errorString) {
        callback.onError(errorString);
    }

    @Override
    public void onSuccess(Object response) {
        MultipleCoreRequests.CtrlRequest createHome = new MultipleCoreRequests.CtrlRequest<>(homeBlockCtrl, "getHomeBlocks", categoryId);
        MultipleCoreRequests.CtrlRequest getHome = new MultipleCoreRequests.CtrlRequest<>(homeBlockCtrl.adCtrl, "getHome", categoryId);

        // The home is built only if both requests succeed. On failure, only the first entry of the
        // results is forwarded.
        new MultipleCoreRequests(createHome, getHome).start((results, isOK) -> {
            if (isOK) {
                callback.onSuccess(homeBlockCtrl.createHome(categoryId, createHome.getData(), getHome.getData()));
            } else {
                callback.onError(results.get(0));
            }
        });

    }
}
