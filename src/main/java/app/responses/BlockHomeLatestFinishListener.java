package app.responses;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.constraintlayout.core.d_2;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.ui.activities.ViewClickListener;
import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import runnables.DelayedRefreshRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Serves two roles, so the Object fields are cast per role. As a task listener they are a
 * PushNotificationCtrl, a ParsedResponse and a String; as a multi-request listener, a
 * BlockHomeLatestFragment and two CtrlRequests. A mismatch throws ClassCastException.
 */
public final class BlockHomeLatestFinishListener implements OnCompleteListener<String>, MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final boolean reset;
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
        final BlockHomeLatestFragment sf = (BlockHomeLatestFragment)fragment;
        final MultipleCoreRequests.CtrlRequest resultUltimi = (MultipleCoreRequests.CtrlRequest)pref;
        final MultipleCoreRequests.CtrlRequest ultimiPerte = (MultipleCoreRequests.CtrlRequest)token;
        if (complete){
            // If either result is missing, it ends as a failure does.
            if (resultUltimi.getResult() == null || ultimiPerte.getResult() == null) {
                onAllFinished(false);
                return;
            }

            // latestChannels is rebuilt from resultUltimi's items followed by ultimiPerte's, then
            // sorted with d_2(sf, 7).
            sf.latestChannels.clear();
            sf.latestChannels.addAll((Collection) resultUltimi.getResult());
            sf.latestChannels.addAll((Collection) ultimiPerte.getResult());


            //sistemo gli ultimi articoli
            Collections.sort(sf.latestChannels, new d_2(sf, 7));
            // a_sticky is the same list object as resultUltimi's result, so this sort also
            // reorders that result.
            ArrayList a_sticky = (ArrayList) resultUltimi.getResult();
            Collections.sort(a_sticky, new d_2(sf, 7));

            if (sf.latestAdapter != null) {
                // latestAdapter is cleared and reloadCount incremented only when reset is false.
                if (!reset) {
                    sf.latestAdapter.clearData();
                    sf.reloadCount++;
                }
                // The refresh runnable fires 300 ms later on the main looper.
                if (sf.latestAdapter.getItemCount()<=1){
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefreshRunnable(sf,20), 300);
                }
                sf.latestAdapter.setData(sf.latestChannels, a_sticky);
                sf.latestAdapter.updateData(sf.openedKeys);
            }
            sf.loading = false;
            sf.swipeRefresh.setRefreshing(false);
            sf.errorView.setVisibility(View.GONE);

        }else{
            // On failure errorView is shown with a ViewClickListener(sf, 22) click handler.
            sf.loading = false;
            sf.swipeRefresh.setRefreshing(false);
            sf.errorView.setVisibility(View.VISIBLE);
            sf.errorView.setOnClickListener(new ViewClickListener(sf, 22));
        }
    }
}
