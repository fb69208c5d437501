/*
 * Builds the ad requests for channel, home and item pages, and splices the returned AdResponse
 * lists into page content. Each request method reads the shared QualeBexSession and packs its
 * arguments into an AdDetailsRequest, which is handed to AdvertisingIdClient.getAdvertisingId. The
 * static merge helpers place each ad at max(index, 1) plus its position in the ad list. They
 * differ in how they treat Outbrain and AdMob ads and what they do past the end of the content.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import app.responses.AdDetailsRequest;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.rest.AdCookiesManager;
import it.qualebex.qualebex.service.AdvertisingIdClient;
import it.qualebex.qualebex.ui.content.pages.PageFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdCtrl extends UICtrl {

	public final Context context;
	public final AdCookiesManager cookiesManager;

	public AdCtrl(VolleyUi ui) {
		super(ui);
		cookiesManager = new AdCookiesManager(ui.getContext());
		context = ui.getContext();
	}

	/**
	 * Integer.toString unboxes channel, so a null channel throws NullPointerException.
	 */
	public void getChannel(Integer channel, CoreController.ParsedResponse<List<AdResponse>> listener) {
		String channelId = Integer.toString(channel);
		QualeBexSession session = QualeBexSession.getInstance(context);
		AdvertisingIdClient.getAdvertisingId(context, new AdDetailsRequest(this, null, "channel", null, null, channelId, listener, session));
	}

	public void getHome(String requestedChannelUrl, CoreController.ParsedResponse<List<AdResponse>> listener) {
		QualeBexSession session = QualeBexSession.getInstance(context);
		AdvertisingIdClient.getAdvertisingId(context, new AdDetailsRequest(this, requestedChannelUrl, "home-page", null, null, null, listener, session));
	}

	public void getItem(String url, String id, CoreController.ParsedResponse<List<AdResponse>> listener) {
		QualeBexSession session = QualeBexSession.getInstance(context);
		AdvertisingIdClient.getAdvertisingId(context, new AdDetailsRequest(this, url, "item", "item", id, null, listener, session));
	}

	// Inserts ads into the article body; stops at the first Outbrain/AdMob ad or once past the body end
	public static ScrollPresenter.ScrollItems mergeDetails(ScrollPresenter.ScrollItems list, List<AdResponse> ads) {
		// The + i keeps later ads in place after earlier ones were inserted. Example: body starts
		// at 3, first ad index 0 gives idx 1+0+3+1 = 5, and a second ad with index 2 gives 2+1+3+1
		// = 7.
		for (int i = 0; i < ads.size(); i++) {
			AdResponse ad = ads.get(i);
			int adIndex = Math.max(ad.getIndex(), 1);
			int idx = adIndex + i + list.getBodyStartsIndex() + 1;
			// All three checks end the loop rather than skipping, so no ad after the first failing
			// one is placed.
			if (ad.isOutbrain()) break;
			if (idx > list.getBodyEndsIndex()) break;
			if (ad.isAdmob()) break;
			list.addAd(idx, ad);
		}
		return list;
	}

	public static CoreRest getRest(AdCtrl ctrl) {
		return ctrl.rest;
	}

	/**
	 * Works on a copy, so the caller's page list is left unchanged.
	 */
	public static List<Object> mergeDetails(List<PageFragment.Page> list, List<AdResponse> ads) {
		List<Object> merged = new ArrayList<>(list);
		for (int i = 0; i < ads.size(); i++) {
			AdResponse ad = ads.get(i);
			int adIndex = Math.max(ad.getIndex(), 1);
			// The clamp to 1 means no ad goes before the first page. Example: with 3 pages, an ad
			// with index 0 at i = 0 lands at 1, after the first page.
			int idx = adIndex + i;
			// idx equal to size still appends; anything larger would make ArrayList.add throw, so
			// the loop stops there.
			if (idx > merged.size()) break;
			merged.add(idx, ad);
		}
		return merged;
	}

	public static Home mergeBlocks(Home home, List<AdResponse> ads) {
		for (int i = 0; i < ads.size(); i++) {
			AdResponse ad = ads.get(i);
			// Skipped ads still advance i, so the next ad's slot moves by one. Example: [AdMob(2),
			// plain(2)] puts the plain ad at 3.
			if (ad.isOutbrain() || ad.isAdmob()) continue;
			int adIndex = Math.max(ad.getIndex(), 1);
			int idx = adIndex + i;
			// Math.min appends out-of-range ads instead of dropping them; home.blocks is changed
			// in place.
			home.blocks.add(Math.min(idx, home.blocks.size()), new Block(ad));
		}
		return home;
	}

	public static List<Block> mergeBlocks(List<Block> list, List<AdResponse> ads) {
		for (int i = 0; i < ads.size(); i++) {
			AdResponse ad = ads.get(i);
			// Unlike the Home overload, AdMob ads are kept here and become blocks.
			if (ad.isOutbrain()) continue;
			int adIndex = Math.max(ad.getIndex(), 1);
			int idx = adIndex + i;
			list.add(Math.min(idx, list.size()), new Block(ad));
		}
		return list;
	}

	/**
	 * Returns the first AdMob ad in list order, or null when there is none or the list is empty.
	 */
	public static AdResponse getAdmobItem(List<AdResponse> adList) {
		Iterator<AdResponse> iterator = adList.iterator();
		while (iterator.hasNext()) {
			AdResponse ad = iterator.next();
			if (ad.isAdmob()) return ad;
		}
		return null;
	}

}
