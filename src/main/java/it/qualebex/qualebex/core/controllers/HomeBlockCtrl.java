package it.qualebex.qualebex.core.controllers;

import app.responses.HomeBlocksRequestChain;
import app.responses.HomeSaveResponseListener;
import app.responses.HomeSaveFallbackListener;
import app.responses.ChannelListWithUrlListener;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Loads home page blocks. Ads are handled through the AdCtrl created with the same view.
 */
public class HomeBlockCtrl extends UICtrl {

    public final AdCtrl adCtrl;

    public HomeBlockCtrl(VolleyUi view) {
        super(view);
        this.adCtrl = new AdCtrl(view);
    }

    /**
     * The token arrives through the callback overload of getToken. HomeBlocksRequestChain carries
     * homeId and the response on from there.
     */
    public void getHomeBlocksWithAds(String homeId, ParsedResponse<Home> response) {
        getToken(new HomeBlocksRequestChain(this, homeId, response));
    }

    /**
     * Places the home's ads among its blocks (the results of getHomeBlocks and AdCtrl.getHome).
     */
    @SuppressWarnings("unchecked")
    public Home createHome(String homeId, Object home, Object ads) {
        return AdCtrl.mergeBlocks((Home) home, (List<AdResponse>) ads);
    }

    public void getHomeBlocks(final String homeId, final ParsedResponse<Home> response) {


        Set<String> ids;
        // A homeId containing the national portal address selects the separate today session set. Any
        // other value, or null, uses the regular home set.
        if (homeId != null && homeId.contains("https://www.national-portal.example") ) {
            ids = getSession().getTodayHomeSessionSet(getView().getContext());
        } else {
            ids = getSession().getHomeSessionSet(getView().getContext());
        }
        if (ids == null) { //there is no previous home data
            response.onError("No previous home data");
            return;
        }

        // Only the last 50 ids, in the set's iteration order, are sent. For example, 70 ids give
        // subList(20, 70).
        ArrayList<String> readArticleList = new ArrayList<>(ids);
        if (readArticleList.size() > 50) {
            readArticleList = new ArrayList<>(readArticleList.subList(readArticleList.size() - 50, readArticleList.size()));
        }

        rest.getHomeBlocks(homeId, getToken(), readArticleList, new HomeSaveResponseListener(this, response, homeId, response));
    }

    /**
     * Overload that caps nothing, so every stored id is sent. It adds limitLatest and uses
     * HomeSaveFallbackListener.
     */
    public void getHomeBlocks(final String homeId, Integer limitLatest, final ParsedResponse<Home> response) {
        Set<String> ids;
        if (homeId != null && homeId.contains("https://www.national-portal.example") ) {
            ids = getSession().getTodayHomeSessionSet(getView().getContext());
        } else {
            ids = getSession().getHomeSessionSet(getView().getContext());
        }

        if (ids == null) { //there is no previous home data
            response.onError("No previous home data");
            return;
        }

        ArrayList<String> readArticleList = new ArrayList<>(ids);
        rest.getHomeBlocks(homeId, getToken(), readArticleList, limitLatest, new HomeSaveFallbackListener(this, response, homeId, response));
    }

    /**
     * Sends no token. readArticles is forwarded as a single string.
     */
    public void getLatestHomeBlocks(final String homeId, String readArticles, final ParsedResponse<ArrayList<Channel>> response) {
        rest.getLatestHomeBlocks(homeId, readArticles, new ChannelListWithUrlListener(response, homeId, response));
    }
}
