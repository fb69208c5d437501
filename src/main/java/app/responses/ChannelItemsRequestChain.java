/*
 * Acts as a callback that, once a preceding call succeeds, fetches a channel's item page and the
 * channel's ad data as one group and combines them. onSuccess ignores its incoming response. It
 * builds two controller requests named by method, runs them through MultipleCoreRequests, and
 * passes both results with the page number to createItemPage. Errors from the preceding call or
 * from the grouped requests go to the wrapped callback.
 */
package app.responses;

import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

public final class ChannelItemsRequestChain  implements CoreController.ParsedResponse {
	
    private final ChannelCtrl channelCtrl;
    private final Channel channel;
    private final int page;
    private final CoreController.ParsedResponse callback;

    public ChannelItemsRequestChain(ChannelCtrl channelCtrl,
                                    Channel channel,
                                    int page,
                                    CoreController.ParsedResponse callback) {

        this.channelCtrl = channelCtrl;
        this.channel = channel;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onError(String errorString) {
        callback.onError(errorString);
    }

    @Override
    public void onSuccess(Object response) {

        // The same page number is passed to the items request and again to createItemPage; the ads
        // are those of the channel.
        MultipleCoreRequests.CtrlRequest itemPageRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getItemsByPage", channel, page);
        MultipleCoreRequests.CtrlRequest channelRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl.adCtrl, "getChannel", Integer.valueOf(channel.getId()));

        // Each request's data is read only when isOK is true. On failure, the first entry of
        // results is forwarded as the error text, and createItemPage is not called.
        new MultipleCoreRequests(itemPageRequest, channelRequest).start((results, isOK) -> {
            if (isOK) {
                callback.onSuccess(channelCtrl.createItemPage(channel, itemPageRequest.getData(), page, channelRequest.getData()));
            } else {
                callback.onError(results.get(0));
            }
        });

    }
}
