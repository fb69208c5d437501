/*
 * Click handler for the feed wizard's buttons: action code 0 leaves the wizard and any other code
 * advances it by one step. It reads and changes the activity's currentStep counter and its
 * selectedFeeds and selectedZones collections directly, calls showStep to redraw after a move, and
 * reports each exit or move as an analytics event in category 15.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

public final class FeedWizardClickListener implements View.OnClickListener {
    public final int action;
    public final FeedWizardActivity activity;

    public FeedWizardClickListener(FeedWizardActivity feedWizardActivity, int action) {
        this.action = action;
        this.activity = feedWizardActivity;
    }

    @Override
    public final void onClick(View view) {
        FeedWizardActivity feedWizardActivity = this.activity;
        switch (this.action) {
            case 0:
                {
                    // Skip the wizard, tracking the step it was left at
                    QualeBexWebAnalytics analytics = ((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics();
                    int step = feedWizardActivity.currentStep;
                    // The label names the step that was left: 0 gives "local", 1 "national", 2
                    // "zones", and any other step an empty string, so leaving at step 1 sends
                    // event 50 with "national".
                    analytics.trackEvent(15, 50, step != 0 ? step != 1 ? step != 2 ? "" : "zones" : "national" : "local");
                    feedWizardActivity.finish();
                    return;
                }
            default:
                // Go to the next step, tracking how many items were selected
                if (feedWizardActivity.currentStep == 2 || !feedWizardActivity.selectedFeeds.isEmpty()) {
                    feedWizardActivity.currentStep++;
                    int newStep = feedWizardActivity.currentStep;
                    // The event follows the step just reached: 1 sends 47 and 2 sends 48 with the
                    // feed count, 3 sends 49 with the zone count, and any other step sends
                    // nothing; for example, moving from step 0 with 3 feeds sends event 47 with
                    // "3".
                    if (newStep != 1) {
                        if (newStep != 2) {
                            if (newStep == 3) {
                                ((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics().trackEvent(15, 49, String.valueOf(feedWizardActivity.selectedZones.size()));
                            }
                        } else {
                            ((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics().trackEvent(15, 48, String.valueOf(feedWizardActivity.selectedFeeds.size()));
                        }
                    } else {
                        ((MainAppLauncher) feedWizardActivity.getApplicationContext()).getAnalytics().trackEvent(15, 47, String.valueOf(feedWizardActivity.selectedFeeds.size()));
                    }
                    feedWizardActivity.showStep();
                    return;
                }
                // Blocked click: the step stays the same, no event is sent and the view is not
                // redrawn.
                return;
        }
    }
}
