/*
 * Lets an AppCompat activity serve as the screen of controllers: it gives its own context and
 * cancels every request tagged with it.
 */
package it.qualebex.network.uielements;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import it.qualebex.network.rest.CoreRest;

/**
 * An activity that controllers can work for.
 */
public class CoreActivity extends AppCompatActivity implements VolleyUi {

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void cancelAllRequests() {
		CoreRest.cancelAll(this);
	}
}
