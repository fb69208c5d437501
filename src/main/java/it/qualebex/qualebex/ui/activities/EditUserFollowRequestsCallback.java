/*
 * Joins the results of four follow-list requests into one list and hands it to the activity's
 * follow adapter once all have finished. Whether the load counts as failed depends only on the
 * first request: if its result is null, an error toast is shown whatever the others returned.
 * Otherwise the non-null results are concatenated in request order. The allSuccess flag is not
 * consulted.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

public final class EditUserFollowRequestsCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final EditUserFollowActivity activity;
    public final MultipleCoreRequests.CtrlRequest firstRequest;
    public final MultipleCoreRequests.CtrlRequest secondRequest;
    public final MultipleCoreRequests.CtrlRequest thirdRequest;
    public final MultipleCoreRequests.CtrlRequest fourthRequest;

    public EditUserFollowRequestsCallback(EditUserFollowActivity activity, MultipleCoreRequests.CtrlRequest firstRequest,
                                   MultipleCoreRequests.CtrlRequest secondRequest, MultipleCoreRequests.CtrlRequest thirdRequest, MultipleCoreRequests.CtrlRequest fourthRequest) {
        this.activity = activity;
        this.firstRequest = firstRequest;
        this.secondRequest = secondRequest;
        this.thirdRequest = thirdRequest;
        this.fourthRequest = fourthRequest;
    }

    /**
     * Each request's result is cast to a raw List, so a result that is not a list would throw
     * ClassCastException here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onAllFinished(boolean allSuccess) {
        // If the first result is null, nothing is merged, even when later requests succeeded.
        if (firstRequest.getResult() != null) {

            List[] results = new List[]{(List) firstRequest.getResult(), (List) secondRequest.getResult(),
                    (List) thirdRequest.getResult(), (List) fourthRequest.getResult()};

            // Merge the results of all requests, skipping the missing ones
            List finalList = new ArrayList<>();
            // Order runs first to fourth, so with sizes 3, null, 2 and 0 the merged list holds 5
            // items, with the first request's three first.
            for (List result : results) {
                if (result != null) {
                    finalList.addAll(result);
                }
            }

            // When there is no adapter yet, the merged list is dropped and its progress indicator
            // is left as it is.
            if(activity.followAdapter != null){
                // Data is set, then the whole list is redrawn, and only then is the adapter's
                // progress indicator turned off.
                activity.followAdapter.setFollowData(finalList);
                activity.followAdapter.notifyDataSetChanged();
                activity.followAdapter.showFollowProgress(false);
            }

        } else {
            Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }

}
