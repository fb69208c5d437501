/*
 * Keeps one tracker bound to the application context and turns each tracking call into a debug log
 * line under TAG, naming the user by id or as anonymous.
 */
package it.qualebex.qualebex.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import it.qualebex.qualebex.dataModels.UserModel;

/**
 * The app's user tracking: screens, sign-ins, registrations and user properties. There is no
 * analytics service here, so each event is only logged.
 */
public class QualeBexAnalytics {

	public static final String TAG = "QualeBexAnalytics";

	private static QualeBexAnalytics instance;

	private final Context context;

	private QualeBexAnalytics(Context context) {
		this.context = context;
	}

	/**
	 * One tracker per application.
	 */
	public static synchronized QualeBexAnalytics getInstance(Context context) {
		// The application context is preferred, so the shared instance does not hold an activity;
		// a context without one is used as it is.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different context replaces the instance, so each call returns a tracker bound to the
		// context just given.
		if (instance == null || instance.context != appContext) {
			instance = new QualeBexAnalytics(appContext);
		}
		return instance;
	}

	public void trackScreen(Activity activity, String screenName) {
		// The activity's class name is appended only when an activity is given, e.g. "screen home
		// (MainActivity)".
		log("screen " + screenName + (activity != null ? " (" + activity.getClass().getSimpleName() + ")" : ""));
	}

	public void trackSubscribedProperties(String name, String value) {
		log("property " + name + "=" + value);
	}

	public void trackUserLoggedInWithUserPass(UserModel user) {
		log("login userpass " + userId(user));
	}

	/**
	 * Also used for the Google sign-in.
	 */
	public void trackUserLoggedInWithFacebook(UserModel user) {
		log("login social " + userId(user));
	}

	public void trackUserRegisteredWithFacebook(Activity activity, UserModel user) {
		log("registration social " + userId(user));
	}

	public void trackUserNotificationEnabled(UserModel user, boolean enabled) {
		log("notifications " + (enabled ? "on" : "off") + " " + userId(user));
	}

	public void trackHomeScrolled(UserModel user, int page) {
		log("home page " + page + " " + userId(user));
	}

	private static String userId(UserModel user) {
		// A null user is logged as "anonymous", so every tracking method accepts a signed-out
		// user.
		return user != null ? "user " + user.getId() : "anonymous";
	}

	private static void log(String event) {
		Log.d(TAG, event);
	}
}
