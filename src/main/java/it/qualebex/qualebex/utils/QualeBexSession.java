package it.qualebex.qualebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * The signed-in user and the home-page history, kept in a private preferences file. The user is
 * stored as the JSON of their profile under {@link #USER_KEY}.
 */
public class QualeBexSession {

	public static final String PREFERENCES_NAME = "qualebex_session";
	public static final String USER_KEY = "USER";
	public static final String HOME_SESSION_KEY = "HOME_SESSION";
	public static final String TODAY_HOME_SESSION_KEY = "TODAY_HOME_SESSION";
	public static final String DMP_KEY = "DMP";
	public static final String LAST_TYPE_KEY = "LAST_TYPE";
	public static final String LAST_USER_KEY = "LAST_USER";

	private static QualeBexSession instance;

	private final Context context;

	private QualeBexSession(Context context) {
		this.context = context;
	}

	/**
	 * One session per application; a new application (as each Robolectric test starts) gets a new
	 * one.
	 */
	public static synchronized QualeBexSession getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext) {
			instance = new QualeBexSession(appContext);
		}
		return instance;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The stored user, or null when nobody is signed in.
	 */
	public UserModel getUser() {
		String json = preferences(context).getString(USER_KEY, null);
		return json == null ? null : UserModel.fromJson(json);
	}

	/**
	 * True when a user with a token is stored.
	 */
	public boolean isLoggedIn() {
		UserModel user = getUser();
		return user != null && user.getToken() != null && !user.getToken().isEmpty();
	}

	/**
	 * Stores the signed-in user, and remembers how they signed in and with which e-mail or number
	 * for the next sign-in.
	 */
	public void updateSessionDetails(VolleyUi ui, UserModel user, Context context) {
		String type = user.getType() == null ? "" : user.getType();
		preferences(context).edit()
				.putString(USER_KEY, user.toJson())
				.putString(LAST_TYPE_KEY, type)
				.putString(LAST_USER_KEY, type.equals("msisdn") ? user.getPhone() : user.getEmail())
				.apply();
	}

	/**
	 * Ends the session: the stored user is removed. How and with what they signed in stays, for
	 * the next sign-in.
	 */
	public void delete(Context context) {
		preferences(context).edit().remove(USER_KEY).apply();
	}

	/**
	 * How the last user signed in; empty before the first sign-in.
	 */
	public String getLastType(Context context) {
		return preferences(context).getString(LAST_TYPE_KEY, "");
	}

	/**
	 * The e-mail or number the last user signed in with, or null.
	 */
	public String getLastUser(Context context) {
		return preferences(context).getString(LAST_USER_KEY, null);
	}

	/**
	 * True when id is the id of the signed-in user.
	 */
	public boolean isMe(String id) {
		UserModel user = getUser();
		return id != null && user != null && id.equals(user.getId());
	}

	/**
	 * The times (epoch milliseconds, as text) the home was loaded, oldest first; empty before the
	 * first load.
	 */
	public Set<String> getHomeSessionSet(Context context) {
		return sortedSet(context, HOME_SESSION_KEY);
	}

	/**
	 * As getHomeSessionSet, for the "today" edition's home.
	 */
	public Set<String> getTodayHomeSessionSet(Context context) {
		return sortedSet(context, TODAY_HOME_SESSION_KEY);
	}

	public void saveUserHomeSession(long time, Context context) {
		addToSet(context, HOME_SESSION_KEY, time);
	}

	public void saveUserTodayHomeSession(long time, Context context) {
		addToSet(context, TODAY_HOME_SESSION_KEY, time);
	}

	/**
	 * The audience segments sent with ad requests; empty when none are known.
	 */
	public String getDmp(Context context) {
		return preferences(context).getString(DMP_KEY, "");
	}

	private static Set<String> sortedSet(Context context, String key) {
		// Times have the same number of digits, so text order is time order.
		return new TreeSet<>(preferences(context).getStringSet(key, new HashSet<String>()));
	}

	private static void addToSet(Context context, String key, long time) {
		SharedPreferences prefs = preferences(context);
		// The set returned by getStringSet must not be changed, so a copy is saved.
		Set<String> times = new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
		times.add(String.valueOf(time));
		prefs.edit().putStringSet(key, times).apply();
	}

	/** Whether an upload of a new content is on its way (UploadFragment). */
	public void saveUploadNewContentInProgress(boolean inProgress, Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean("UPLOAD_IN_PROGRESS", inProgress).apply();
	}
}
