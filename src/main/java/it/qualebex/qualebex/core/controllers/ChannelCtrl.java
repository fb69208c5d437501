/*
 * Loads channel lists, dossier and featured lists, and paged channel blocks through the inherited
 * rest client. Each call wraps the caller's listener in a response listener and passes it twice.
 * getItemsWithAds starts a ChannelItemsRequestChain through getToken. createItemPage merges a page
 * of blocks with the channel's ads through AdCtrl.mergeBlocks.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import app.responses.ChannelBaseUrlListener;
import app.responses.ChannelBlocksResponseListener;
import app.responses.ChannelItemsRequestChain;
import app.responses.ChannelListBaseUrlListener;
import app.responses.ChannelListDefaultListener;
import app.responses.ChannelListListener;
import app.responses.ChannelListResponse;
import app.responses.ChannelListResponseListener;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class ChannelCtrl extends UICtrl {

	/**
	 * Page number used when getItemsByPage is called without one.
	 */
	public static final Integer PAGE_START = 1;
	/**
	 * Built from the same VolleyUi, so ad requests share this controller's context.
	 */
	public final AdCtrl adCtrl;

	public ChannelCtrl(VolleyUi ui) {
		super(ui);
		adCtrl = new AdCtrl(ui);
	}

	public void getChannels(@Nullable Channel channel, CoreController.ParsedResponse<List<Channel>> listener) {
		String url = null;
		// A null channel sends a null url, as the no-channel overload does, but with a different
		// response listener that also receives the channel.
		if (channel != null) url = channel.getSubChannelsUrl();
		rest.getChannels(url, new ChannelListResponseListener(listener, channel, listener));
	}

	public void getDossierList(Channel channel, CoreController.ParsedResponse<List<Channel>> listener) {
		rest.getDossierList(new ChannelListBaseUrlListener(listener, channel, listener));
	}

	public void getFeaturedList(Channel channel, CoreController.ParsedResponse<List<Channel>> listener) {
		rest.getFeaturedList(new ChannelBaseUrlListener(listener, channel, listener));
	}

	public void getItemsByPage(Channel channel, CoreController.ParsedResponse<List<Block>> listener) {
		getItemsByPage(channel, PAGE_START, listener);
	}

	/**
	 * Hands a ChannelItemsRequestChain carrying channel, page and listener to getToken instead of
	 * calling rest directly.
	 */
	public void getItemsWithAds(Channel channel, int page, CoreController.ParsedResponse<List<Block>> listener) {
		getToken(new ChannelItemsRequestChain(this, channel, page, listener));
	}

	/**
	 * Places the channel's ads among the blocks of one page (the results of getItemsByPage and
	 * AdCtrl.getChannel).
	 */
	@SuppressWarnings("unchecked")
	public List<Block> createItemPage(Channel channel, Object blocks, int page, Object ads) {
		// The casts only check that both objects are Lists; wrong element types show up later. The
		// blocks list is changed in place, and Outbrain ads are skipped.
		return AdCtrl.mergeBlocks((List<Block>) blocks, (List<AdResponse>) ads);
	}

	public void getChannels(CoreController.ParsedResponse<List<Channel>> listener) {
		rest.getChannels(null, new ChannelListResponse(listener, listener));
	}

	public void getDossierList(CoreController.ParsedResponse<List<Channel>> listener) {
		rest.getDossierList(new ChannelListListener(listener, listener));
	}

	public void getFeaturedList(CoreController.ParsedResponse<List<Channel>> listener) {
		rest.getFeaturedList(new ChannelListDefaultListener(listener, listener));
	}

	public void getItemsByPage(Channel channel, Integer page, CoreController.ParsedResponse<List<Block>> listener) {
		// The paged list URL comes from the channel's content URL; page is unboxed, so a null page
		// throws NullPointerException.
		String url = channel.getContentUrl().parse();
		int pageNumber = page;
		rest.getChannelItems(url, getToken(), pageNumber, new ChannelBlocksResponseListener(listener, channel, listener));
	}

}
