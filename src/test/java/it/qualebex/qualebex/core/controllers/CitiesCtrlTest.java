/*
 * Checks the cities controller: the list of city apps, and the current city. The current city is
 * loaded once into the static CitiesCtrl.currentCity and then served from there. Pointing the
 * "qualebex.api" property at an unreachable address shows whether a call goes to the network.
 */
package it.qualebex.qualebex.core.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.qualebex.qualebex.ServerTest;
import it.qualebex.qualebex.core.models.CityApp;

public class CitiesCtrlTest extends ServerTest {

	/**
	 * Runs before and after each test, so a city cached in the static field never carries into
	 * another test.
	 */
	@Before
	@After
	public void forgetCity() {
		CitiesCtrl.currentCity = null;
	}

	@Test
	public void allCityApps() {
		Answer<List<CityApp>> all = new Answer<>();
		new CitiesCtrl(ui).getAll(all);
		List<String> ids = new ArrayList<>();
		for (CityApp city : all.get()) ids.add(city.id);
		assertEquals(Arrays.asList("qualebex-napolitoday", "qualebex-salernotoday", "qualebex-romatoday", "qualebex-milanotoday"), ids);
	}

	@Test
	public void currentCityIsLoadedOnceThenKept() {
		Answer<CityApp> current = new Answer<>();
		new CitiesCtrl(ui).getCurrent(current);
		assertEquals("qualebex-napolitoday", current.get().id);

		System.setProperty("qualebex.api", "http://127.0.0.1:1");
		Answer<CityApp> again = new Answer<>();
		new CitiesCtrl(ui).getCurrent(again);
		// With the API unreachable, an answer that comes at once, with the city still set, can
		// only have come from the cache.
		assertEquals(1, again.calls);
		assertEquals("qualebex-napolitoday", again.value.id);
	}

	@Test
	public void failedLoadIsReportedAndNothingKept() {
		System.setProperty("qualebex.api", "http://127.0.0.1:1");
		Answer<CityApp> current = new Answer<>();
		new CitiesCtrl(ui).getCurrent(current);
		current.error();
		assertNull(CitiesCtrl.currentCity);
	}
}
