package it.qualebex.network.uielements;

import androidx.fragment.app.Fragment;

import it.qualebex.network.rest.CoreRest;

/**
 * A fragment that controllers can work for.
 */
public class CoreFragment extends Fragment implements VolleyUi {

	@Override
	public void cancelAllRequests() {
		CoreRest.cancelAll(this);
	}
}
