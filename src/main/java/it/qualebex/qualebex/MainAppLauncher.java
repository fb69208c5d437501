package it.qualebex.qualebex;

import android.app.Application;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;

/**
 * The application.
 */
public class MainAppLauncher extends Application {

	private QualeBexWebAnalytics analytics;

	public synchronized QualeBexWebAnalytics getAnalytics() {
		if (analytics == null) {
			analytics = new QualeBexWebAnalytics();
		}
		return analytics;
	}
}
