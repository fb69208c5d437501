package it.qualebex.network.uielements;

import android.content.Context;

/**
 * A screen that controllers work for: it gives them a context and tags their requests, so that
 * leaving the screen can cancel them.
 */
public interface VolleyUi {

	Context getContext();

	void cancelAllRequests();
}
