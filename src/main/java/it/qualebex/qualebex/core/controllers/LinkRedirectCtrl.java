/*
 * Resolves an in-app link to an article: openLink shows the ContentActivity's progress indicator
 * and passes the URL to getArticleUrl. That method queries the rest client only when the URL
 * contains one of the two host names from resources, and otherwise reports an error to the
 * listener.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import androidx.annotation.NonNull;

import app.responses.LinkRedirectListener;
import app.responses.ContentUrlResponseListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.uielements.VolleyUi;

public class LinkRedirectCtrl extends UICtrl {

    public final Context context;

    public LinkRedirectCtrl(VolleyUi view) {
        super(view);
        this.context = view.getContext();
    }

    public void openLink(@NonNull String url) {
        // The cast requires the context to be a ContentActivity, or it throws ClassCastException;
        // the null check below only covers a null context.
        ContentActivity activity = (ContentActivity) context;
        if (activity != null) {
            activity.showProgress(true);
            getArticleUrl(url, new LinkRedirectListener(this, activity, url));
        }
    }

    public void getArticleUrl(String url, ParsedResponse<String> response) {
        if (url.contains(getView().getContext().getResources().getString(R.string.host_name)) ||
                url.contains(getView().getContext().getResources().getString(R.string.today_host_name))) {
            rest.getArticleId(url, new ContentUrlResponseListener(response, url));
        } else {
            response.onError("Articolo non disponibile");
        }
    }

}
