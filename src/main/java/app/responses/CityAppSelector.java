package app.responses;

import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.network.CoreController;

import java.util.List;

public final class CityAppSelector implements CoreController.ParsedResponse {
	public final CitiesCtrl citiesCtrl;
	public final CoreController.ParsedResponse callback;

	public CityAppSelector(CitiesCtrl citiesCtrl, CoreController.ParsedResponse callback) {
		this.citiesCtrl = citiesCtrl;
		this.callback = callback;
	}

	@Override
	public final void onError(String errorDescription) {
		// callback is optional. When it is null, only currentCity is updated.
		if (callback != null)
			callback.onError(errorDescription);
	}

	@Override
	public final void onSuccess(Object response) {
		@SuppressWarnings("unchecked")
		List<CityApp> cities = (List<CityApp>) response;
		// the app id is "qualebex-" followed by the last segment of the package name
		String[] parts = "it.qualebex.napolitoday".split("\\.");
		// For example, "it.qualebex.napolitoday" gives "qualebex-napolitoday". Only the server id
		// is lowercased, so this id must stay lowercase.
		String id = "qualebex-" + parts[parts.length - 1];
		CityApp app = null;
		for (CityApp a : cities) {
			if (id.equals(a.id.toLowerCase())) {
				app = a;
				break;
			}
		}

		// This is set even when nothing matches, replacing any earlier app with null.
		CitiesCtrl.currentCity = app;

		if (callback != null) {
			if (app != null) {
				callback.onSuccess(app);
			} else {
				callback.onError("No application found");
			}
		}
	}
}
