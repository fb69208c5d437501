package it.qualebex.qualebex;

import android.app.Application;
import android.util.Log;

import com.iubenda.iab.IubendaCMP;
import com.iubenda.iab.IubendaCMPConfig;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

/**
 * The application.
 */
public class MainAppLauncher extends Application {

	/**
	 * Set when the consent answer relaunches the app from the onboarding, which then returns to
	 * its page.
	 */
	private static boolean isNavigateFromCMP;
	private QualeBexWebAnalytics analytics;

	@Override
	public void onCreate() {
		super.onCreate();
		IubendaCMP.initialize(this, new IubendaCMPConfig("qualebex_consent"));
		if (!IubendaCMP.shouldGetConsent()) {
			initConsentAnalytics();
		}
	}

	public synchronized QualeBexWebAnalytics getAnalytics() {
		if (analytics == null) {
			analytics = new QualeBexWebAnalytics();
		}
		return analytics;
	}

	/**
	 * Starts the analytics that need the user's consent; there is no analytics service here, so
	 * it is only logged.
	 */
	public void initConsentAnalytics() {
		Log.d("MainAppLauncher", "consent analytics started");
	}

	public static boolean isIsNavigateFromCMP() {
		return isNavigateFromCMP;
	}

	public static void setIsNavigateFromCMP(boolean navigateFromCMP) {
		isNavigateFromCMP = navigateFromCMP;
	}
}
