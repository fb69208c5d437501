/*
 * Receives the redirect lookup result as a ParsedResponse. Either outcome first turns off the
 * activity's progress indicator before opening a URL.
 */
package app.responses;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.CoreController;

/**
 * Opens the resolved redirect URL, or the original URL in an external browser on error.
 */
public final class LinkRedirectListener implements CoreController.ParsedResponse {

    public final LinkRedirectCtrl linkCtrl;
    public final ContentActivity  activity;
    public final String           url;

    public LinkRedirectListener(LinkRedirectCtrl linkCtrl, ContentActivity activity, final String url) {
        this.linkCtrl = linkCtrl;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onError(String message) {
        // The error message is ignored; the URL kept from construction goes to the external
        // browser instead.
        activity.showProgress(false);
        RecommendationsLauncher.openInExternalBrowser(linkCtrl.getView().getContext(), url);
    }

    @Override
    public final void onSuccess(Object response) {
        // The success payload must be the redirect target as a String. It is opened through
        // ContentActivity.openUrl with the fixed code 8 and the link controller's view context.
        final String location = (String) response;
        activity.showProgress(false);

        ContentActivity.openUrl(location, 8, linkCtrl.getView().getContext());
    }
}
