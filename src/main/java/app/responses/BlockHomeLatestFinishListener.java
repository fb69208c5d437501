/*
 * Bridges two asynchronous completion callbacks through three Object fields that each entry point
 * casts differently. A push-preference task completion is forwarded to
 * PushNotificationCtrl.editGlobalPreference. The completion of a MultipleCoreRequests batch
 * instead refills the home fragment's latest list from two request results, sorts it, hands it to
 * the adapter, and updates the loading, refresh and error views. An instance can only serve the
 * callback whose casts match the constructor arguments; the other callback would throw
 * ClassCastException.
 */
package app.responses;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.constraintlayout.core.IndexedComparator;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import runnables.DelayedRefreshRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class BlockHomeLatestFinishListener implements OnCompleteListener<String>, MultipleCoreRequests.MultipleCoreRequestsResponse {

    /**
     * In the push path this flag is passed straight to editGlobalPreference; in the batch path it
     * only decides whether the adapter is cleared before new data is set.
     */
    public final boolean reset;
    /**
     * For onComplete, fragment, pref and token must hold a PushNotificationCtrl, a ParsedResponse
     * and a String. For onAllFinished, they must hold a BlockHomeLatestFragment and two
     * CtrlRequest objects.
     */
    public final Object fragment;
    public final Object pref;
    public final Object token;

    public BlockHomeLatestFinishListener(boolean reset, Object fragment, Object pref, Object token) {
        this.fragment = fragment;
        this.pref = pref;
        this.token = token;
        this.reset = reset;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        PushNotificationCtrl.editGlobalPreference((PushNotificationCtrl)fragment, (CoreController.ParsedResponse)pref,
                (String)token, reset, task);
    }

    @Override
    public void onAllFinished(boolean complete) {
        final BlockHomeLatestFragment homeFragment = (BlockHomeLatestFragment)fragment;
        final MultipleCoreRequests.CtrlRequest resultUltimi = (MultipleCoreRequests.CtrlRequest)pref;
        final MultipleCoreRequests.CtrlRequest ultimiPerte = (MultipleCoreRequests.CtrlRequest)token;
        if (complete){
            // If either result is missing, it ends as a failure does.
            if (resultUltimi.getResult() == null || ultimiPerte.getResult() == null) {
                // Re-entering with false runs the failure branch once; that branch does not
                // recurse, so this cannot loop.
                onAllFinished(false);
                return;
            }

            // latestChannels is rebuilt from resultUltimi's items followed by ultimiPerte's, then
            // sorted with IndexedComparator(homeFragment, 7).
            homeFragment.latestChannels.clear();
            // The Collection casts are raw, so element types go unchecked. For example, results of
            // 2 and 3 items give 5 entries before sorting.
            homeFragment.latestChannels.addAll((Collection) resultUltimi.getResult());
            homeFragment.latestChannels.addAll((Collection) ultimiPerte.getResult());


            //sistemo gli ultimi articoli
            Collections.sort(homeFragment.latestChannels, new IndexedComparator(homeFragment, 7));
            // stickyItems is the same list object as resultUltimi's result, so this sort also
            // reorders that result.
            ArrayList stickyItems = (ArrayList) resultUltimi.getResult();
            Collections.sort(stickyItems, new IndexedComparator(homeFragment, 7));

            if (homeFragment.latestAdapter != null) {
                // latestAdapter is cleared and reloadCount incremented only when reset is false.
                if (!reset) {
                    homeFragment.latestAdapter.clearData();
                    homeFragment.reloadCount++;
                }
                // The item count is read after the optional clear above. When it is 0 or 1, a
                // DelayedRefreshRunnable is posted on the main looper to run 300 ms later.
                if (homeFragment.latestAdapter.getItemCount()<=1){
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefreshRunnable(homeFragment,20), 300);
                }
                homeFragment.latestAdapter.setData(homeFragment.latestChannels, stickyItems);
                homeFragment.latestAdapter.updateData(homeFragment.openedKeys);
            }
            // The loading flag and refresh spinner are reset here and again in the failure branch,
            // so both outcomes leave the fragment idle.
            homeFragment.loading = false;
            homeFragment.swipeRefresh.setRefreshing(false);
            homeFragment.errorView.setVisibility(View.GONE);

        }else{
            // On failure errorView is shown with a ViewClickListener(homeFragment, 22) click handler.
            homeFragment.loading = false;
            homeFragment.swipeRefresh.setRefreshing(false);
            homeFragment.errorView.setVisibility(View.VISIBLE);
            homeFragment.errorView.setOnClickListener(new ViewClickListener(homeFragment, 22));
        }
    }
}
