/*
 * Receives the responses to the feed wizard's two requests, selected by type: type 0 carries the
 * feed list that fills the wizard screen, and type 1 carries the completion status, which is only
 * logged. For type 0 it writes into FeedWizardActivity's lists, selection and adapter, then
 * registers a pre-draw listener on the recycler.
 */
package it.qualebex.qualebex.ui.activities;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import listeners.FeedWizardPreDrawListener;

/**
 * The Class FeedWizardResponseListener.
 */
public final class FeedWizardResponseListener extends CoreResponseListener {

    public final FeedWizardActivity activity;

    public final int type;

    public FeedWizardResponseListener(FeedWizardActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Object response) {
        switch (type) {
            case 0:
                List<FeedModel> list = (List<FeedModel>) response;
                activity.feeds = new ArrayList<>();
                activity.todayFeeds = new ArrayList<>();
                // Feeds whose domain matches the today domain, ignoring case, go to todayFeeds;
                // the rest go to feeds. Example: today A, subscribed B and unsubscribed C give
                // todayFeeds [A], feeds [B, C] and subscribedFeeds [B].
                for (FeedModel item : list) {
                    if (item.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN)) {
                        activity.todayFeeds.add(item);
                    } else {
                        activity.feeds.add(item);
                        // subscribedFeeds is rebuilt from all non-today feeds seen so far at each
                        // such item, so it ends holding every subscribed one; with no non-today
                        // feed it keeps its earlier contents.
                        activity.subscribedFeeds.clear();
                        for (FeedModel feedItem : activity.feeds)
                            if (feedItem.isSubscribe()) {
                                activity.subscribedFeeds.add(feedItem);
                            }
                    }
                }
                // selectedFeeds is added to, not replaced, and the start button is enabled only if
                // at least one feed is subscribed.
                activity.selectedFeeds.addAll(activity.subscribedFeeds);
                activity.setStartEnabled(!activity.subscribedFeeds.isEmpty());
                // The static card is appended after the subscribed scan, so it never counts as
                // subscribed and always sits last.
                activity.feeds.add(FeedWizardActivity.createStaticCard());
                activity.feedAdapter.setData(activity.feeds);
                activity.feedRecycler.getViewTreeObserver().addOnPreDrawListener(new FeedWizardPreDrawListener(this, 4));
                break;
            case 1:
                Boolean status = (Boolean) response;
                Log.d(FeedWizardResponseListener.class.getSimpleName(), String.format("%s %s", "Wizard complete", status));
                break;
        }
    }

    @Override
    public final void onError(VolleyError error) {
        switch (type) {
            case 0:
                // Only an error whose message equals WIZARD_ALREADY_COMPLETED, ignoring case,
                // closes the wizard; other list errors leave it open.
                if (error.getMessage() != null && error.getMessage().equalsIgnoreCase("WIZARD_ALREADY_COMPLETED")) {
                    activity.finish();
                }
                break;
            case 1:
                Log.d(FeedWizardResponseListener.class.getSimpleName(), String.format("%s %s", "Wizard complete", error.getMessage()));
                break;
        }
    }
}
