package listeners;

import android.view.ViewTreeObserver;

import it.qualebex.qualebex.ui.activities.FeedWizardResponseListener;

/**
 * A pre-draw listener that runs once; the index says whose.
 * 4: FeedWizardResponseListener, on the wizard's list once its feeds are set.
 */
public final class FeedWizardPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final Object target;
    public final int index;

    public FeedWizardPreDrawListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public boolean onPreDraw() {
        switch (index) {
            case 4:
            default:
                ((FeedWizardResponseListener) target).activity.feedRecycler.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
        }
    }
}
