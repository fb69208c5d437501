/*
 * Turns a JSON reply holding an "objects" array into a list of Block models for one channel and
 * passes that list to the success callback. Each entry is parsed into ContentDetails against the
 * channel's base URL, wrapped in a BlockItemNews and tagged with a layout type picked by whether
 * it has a video. Request errors go through the inherited default handling with the error callback
 * given at construction.
 */
package app.responses;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelBlocksResponseListener extends CoreDefaultErrorResponseListener {

    private final Channel channel;
    private final CoreController.ParsedResponse callback;

    public ChannelBlocksResponseListener(CoreController.ParsedResponse errorCallback,
                                         Channel channel, CoreController.ParsedResponse callback){
        super(errorCallback);
        this.channel = channel;
        this.callback = callback;
    }    
    
    @Override
    public void onSuccess(Object response) throws JSONException {

        JSONObject jsonResponse = (JSONObject) response;
        JSONArray channelBlocks = jsonResponse.getJSONArray("objects");
        List<Block> blocks = new ArrayList<>();

        // Order is kept, so block i comes from entry i. An empty array still reaches the callback
        // as an empty list.
        for (int i = 0; i <  channelBlocks.length(); i++) {
            ContentDetails contentDetails = new ContentDetails(channel.getBaseUrl(), channelBlocks.getJSONObject(i));
            // The type depends only on getVideo() being non-null.
            String blockType = contentDetails.getVideo() != null ? "video-single" : "news-single-light";
            BlockItemNews blockItem = new BlockItemNews(channel, contentDetails);
            blocks.add(new Block(blockType, blockItem));
        }

        // A missing "objects" key makes getJSONArray throw JSONException above, so the callback is
        // then never reached.
        callback.onSuccess(blocks);
    }
}
