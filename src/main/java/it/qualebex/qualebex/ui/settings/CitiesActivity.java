/*
 * Loads the city apps through CitiesCtrl when created, with this activity as its own response
 * handler. A success fills the settings RecyclerView through CitiesViewHolder.Adapter, and an
 * error shows a toast.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapters.CitiesViewHolder;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The other city editions of the app; a tap opens the store page of that city's app.
 */
public class CitiesActivity extends CoreActivity implements CoreController.ParsedResponse<List<CityApp>> {

	public static void start(Context context) {
		context.startActivity(new Intent(context, CitiesActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_list);
		CNToolbar.build(this).setTitle(R.string.settings_cities, CNToolbar.GRAVITY_CENTER).showBack();
		// The request starts after setContentView, so settings_rv can be found when onSuccess
		// runs.
		new CitiesCtrl(this).getAll(this);
	}

	@Override
	public void onSuccess(List<CityApp> cities) {
		RecyclerView recycler = findViewById(R.id.settings_rv);
		// Made visible only here, so after an error the list stays as the layout has it.
		recycler.setVisibility(View.VISIBLE);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		// Each success sets a new adapter over the list it was given.
		recycler.setAdapter(new CitiesViewHolder.Adapter(this, cities));
	}

	@Override
	public void onError(String error) {
		// Failure shows a long toast and sends no new request.
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}
}
