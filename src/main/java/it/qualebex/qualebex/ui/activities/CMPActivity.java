/*
 * Acts as a consent gate: after creation it asks for consent and listens for changes. Only once no
 * more consent is needed does it set up analytics and move on to MainActivity.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.iubenda.iab.IubendaCMP;
import com.iubenda.iab.IubendaCMPChangeListener;

import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.MainAppLauncher;

/**
 * Asks the user's consent (the consent SDK shows its own page), then opens the main screen.
 */
public class CMPActivity extends CoreActivity implements IubendaCMPChangeListener {

	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		IubendaCMP.registerChangeListener(this);
		IubendaCMP.askConsent(this);
	}

	@Override
	public void onDestroy() {
		// Unregistered here so the consent SDK stops calling back into a destroyed activity.
		IubendaCMP.unregisterChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onConsentChanged() {
		if (!IubendaCMP.shouldGetConsent()) {
			((MainAppLauncher) getApplicationContext()).initConsentAnalytics();
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
