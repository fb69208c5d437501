/*
 * Loads the city list and keeps a current city in a static field shared by every instance.
 * getCurrent answers from that field when it is set and otherwise loads all cities through a
 * CityAppSelector.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import app.responses.CityAppListListener;
import app.responses.CityAppSelector;

import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class CitiesCtrl extends UICtrl {

	public static CityApp currentCity;

	public CitiesCtrl(VolleyUi ui) {
		super(ui);
		// Starts the lookup with no listener as soon as the controller exists.
		getCurrent(null);
	}

	public void getAll(CoreController.ParsedResponse<List<CityApp>> listener) {
		rest.getCities(new CityAppListListener(listener, listener));
	}

	// Returns the cached city if available, otherwise loads all cities to pick the current one
	public void getCurrent(@Nullable CoreController.ParsedResponse<CityApp> resListener) {
		CityApp city = currentCity;
		if (city != null) {
			// On the cached path the listener is called at once, before getCurrent returns; a null
			// listener is simply skipped.
			if (resListener != null) resListener.onSuccess(city);
		} else {
			getAll(new CityAppSelector(this, resListener));
		}
	}

}
