package it.qualebex.qualebex.ui.activities;

import it.qualebex.network.uielements.CoreActivity;

/**
 * The screen the app starts on.
 */
public class SplashActivity extends CoreActivity {
}
