package it.qualebex.qualebex.analytics;

import android.util.Log;

/**
 * The app's event tracker. There is no analytics service here, so events are only logged.
 */
public class QualeBexWebAnalytics {

	public void trackEvent(int category, int action, String label) {
		Log.d("QualeBexWebAnalytics", "event " + category + "/" + action + " " + label);
	}

	public void trackScreen(String screen) {
		Log.d("QualeBexWebAnalytics", "screen " + screen);
	}
}
