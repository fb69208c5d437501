/*
 * Runnable that opens a given URL in ContentActivity for MainActivity, after passing it through
 * APICtrl.getBaseUrlProtocol.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class MainOpenUrlRunnable implements Runnable {

    public final int action;

    public final MainActivity activity;

    public final String url;

    public MainOpenUrlRunnable(MainActivity activity, String url, int action) {
        this.action = action;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        // Both branches are identical, so the action value does not change what is opened; each
        // passes 2 along with the URL.
        switch (action) {
            case 0:
                ContentActivity.openUrl(APICtrl.getBaseUrlProtocol(url), 2, activity);
                break;
            default:
                ContentActivity.openUrl(APICtrl.getBaseUrlProtocol(url), 2, activity);
                break;
        }
    }
}
