/*
 * Runnable that advances one of the feed wizard's two progress bars, the first for action 0 and
 * the second for any other action, by the amount held in a shared AtomicInteger. After each
 * increment it raises that amount by 5, so repeated runs speed up: starting from 0 the bar gains
 * 0, 5, 10, 15, reaching totals of 0, 5, 15 and 30 after four runs.
 */
package it.qualebex.qualebex.ui.activities;

import java.util.concurrent.atomic.AtomicInteger;

public final class FeedWizardProgressRunnable implements Runnable {
    public final int action;
    public final FeedWizardActivity activity;
    public final AtomicInteger step;

    public FeedWizardProgressRunnable(FeedWizardActivity feedWizardActivity, AtomicInteger step, int action) {
        this.action = action;
        this.activity = feedWizardActivity;
        this.step = step;
    }

    @Override
    public final void run() {
        FeedWizardActivity feedWizardActivity = this.activity;
        // The counter belongs to the caller and is shared across runs; that sharing is what makes
        // each increment larger than the one before.
        AtomicInteger atomicInteger = this.step;
        switch (this.action) {
            case 0:
                try {
                    feedWizardActivity.firstProgressBar.incrementProgressBy(atomicInteger.get());
                    atomicInteger.set(atomicInteger.get() + 5);
                    // Blocks the thread that runs this for 25 ms after each increment.
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep sets the bar straight to 100 instead of
                    // leaving it part way.
                    feedWizardActivity.firstProgressBar.setProgress(100);
                }
                return;
            default:
                try {
                    feedWizardActivity.secondProgressBar.incrementProgressBy(atomicInteger.get());
                    atomicInteger.set(atomicInteger.get() + 5);
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    feedWizardActivity.secondProgressBar.setProgress(100);
                }
                return;
        }
    }
}
