/*
 * Manages push notification state for the device: a stored on/off flag in shared preferences, a
 * map of per-category notification preferences, and server calls that register or unregister the
 * device. Most operations first resolve an app token through the inherited getToken and hand it to
 * a response listener. The token-taking variants instead request the Firebase Messaging
 * registration token and pass completion to PushTaskCompleteListener. The static helpers receive
 * that completed task and call the REST layer with both the caller's token and the Firebase token,
 * reporting to the caller's ParsedResponse.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.util.Log;

import app.responses.NewsletterStatusResponse;
import app.responses.NotificationDisableResponse;
import app.responses.NotificationEnableResponse;
import app.responses.NullResultResponse;
import app.responses.VoidResponse;
import app.responses.VoidResponseListener;
import app.responses.PushToggleResponseListener;
import app.responses.EmptyResponseListener;
import app.responses.PushPreferencesRefreshListener;
import app.responses.PreferencesLoadListener;
import app.responses.PushTaskCompleteListener;
import app.responses.SetNewsLetterCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

public class PushNotificationCtrl extends UICtrl {

	/**
	 * Wraps the app's shared preferences; the NOTIFICATIONS_ENABLED flag read and written by this
	 * class lives there.
	 */
	public final PreferencesCtrl preferences;

	/**
	 * Per-category preferences keyed by name; the "global" key backs isGlobalEnabled and
	 * enableGlobalNotifications. Reads treat an absent key as disabled.
	 */
	public final HashMap<String, NotificationPreference> notificationPreferences=new HashMap<>();

	public PushNotificationCtrl(VolleyUi view) {
		super(view);

		this.preferences=new PreferencesCtrl(view);
	}

	public boolean isEnabled() {
		return this.preferences.getSharedPreferences().getBoolean("NOTIFICATIONS_ENABLED", false);
	}

	/**
	 * For callers holding only a Context; it builds a throwaway PreferencesCtrl and reads the same
	 * key with the same false default, so both isEnabled variants agree.
	 */
	public static boolean isEnabled(Context c) {
		return new PreferencesCtrl(c).getSharedPreferences().getBoolean("NOTIFICATIONS_ENABLED", false);
	}

	/**
	 * When the stored flag is false it reports success at once with no request; when true it runs
	 * enableNotifications again, re-saving the flag and re-sending registration.
	 */
	public void enableNotificationsIfNeeded(final ParsedResponse<Void> listener) {
		if (!isEnabled()) {
			listener.onSuccess(null);
		} else {
			enableNotifications(listener);
		}
	}

	/**
	 * The flag is saved before the token is obtained, so isEnabled already returns true while the
	 * request is in progress and also if it fails.
	 */
	public void enableNotifications(final ParsedResponse<Void> listener) {
		saveNotificationsEnabled(true);
		getToken(new NotificationEnableResponse(this, listener));
	}

	/**
	 * When the flag is off it reports success with no request; otherwise it asks Firebase for the
	 * registration token and passes the given token, with code 3, to PushTaskCompleteListener. The
	 * stored flag is not changed here.
	 */
	public void disableNotificationsIfNeeded(String token, final ParsedResponse<Void> listener) {
		if (!isEnabled()) {
			listener.onSuccess(null);
		} else {
			FirebaseMessaging.getInstance().getToken()
					.addOnCompleteListener(new PushTaskCompleteListener(this, listener, token, 3));
		}
	}

	public void disableNotifications(final ParsedResponse<Void> listener) {
		saveNotificationsEnabled(false);
		getToken(new NotificationDisableResponse(this, listener));
	}

	/**
	 * The local "global" entry is updated before the request, and only if it is already in the
	 * map; enabled=false marks it disabled. The server call runs through
	 * PushToggleResponseListener once a token is available.
	 */
	public void enableGlobalNotifications(boolean enabled, final ParsedResponse<Void> listener) {
		NotificationPreference pref=this.notificationPreferences.get("global");
		if (pref != null) {
			pref.setDisabled(!enabled);
		}

		getToken(new PushToggleResponseListener(this, enabled, listener));
	}

	public boolean isNotificationPreferenceEnabled(String preference) {
		NotificationPreference pref=this.notificationPreferences.get(preference);
		return pref != null && !pref.isDisabled();
	}

	public boolean isGlobalEnabled() {
		return isNotificationPreferenceEnabled("global");
	}

	/**
	 * commit writes synchronously and returns after the write, so a following isEnabled or static
	 * isEnabled sees the new value.
	 */
	public final void saveNotificationsEnabled(boolean value) {
		this.preferences.getEditor().putBoolean("NOTIFICATIONS_ENABLED", value).commit();
	}

	public void fetchNotificationPreferences(final ParsedResponse<Void> listener) {
		getToken(new PushPreferencesRefreshListener(this, listener));
	}

	/**
	 * Unlike the one-argument overload, the caller supplies the token here, and only the Firebase
	 * token is requested.
	 */
	public void enableNotifications(String token, final ParsedResponse<Void> listener) {
		saveNotificationsEnabled(true);
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new PushTaskCompleteListener(this, listener, token, 2));
	}

	/**
	 * Saves false first, then asks Firebase for its token; PushTaskCompleteListener receives code
	 * 0.
	 */
	public void disableNotifications(String token, final ParsedResponse<Void> listener) {
		saveNotificationsEnabled(false);
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new PushTaskCompleteListener(this, listener, token, 0));
	}

	public void fetchNotificationPreferences(String token, final ParsedResponse<Void> listener) {
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new PushTaskCompleteListener(this, listener, token, 1));
	}

	public void getNewsLetter(final ParsedResponse<Boolean> response) {
		rest.getNewsLetter(getToken(), new NewsletterStatusResponse(this, response));
	}

	/**
	 * The integer is sent as its decimal string under "newsletter", so 1 becomes "1".
	 */
	public void setNewsLetter(int value, final ParsedResponse<String> response) {
		HashMap<String, String> params=new HashMap<>();
		params.put("newsletter", String.valueOf(value));
		this.rest.setNewsLetter(getToken(), params, new SetNewsLetterCallback(this, response));
	}

	/**
	 * Completion handler for a Firebase token request. On failure it passes getResult to the
	 * delegate as the error; if getResult throws on the unsuccessful task, the delegate gets the
	 * fixed MISSING_INSTANCEID_SERVICE code instead. Either way no request is made.
	 */
	public static void fetchPreferencesForToken(PushNotificationCtrl ctrl, ParsedResponse<Void> delegate, String token, Task<String> task) {
		if (!task.isSuccessful()) {
			try {
				delegate.onError(task.getResult());
			} catch (Exception e) {
				delegate.onError("MISSING_INSTANCEID_SERVICE");
			}
			return;
		}

		String fcmToken=task.getResult();
		Log.d("FCM", "TOKEN received");
		// Both the caller's token and the Firebase token go to the server. The delegate is passed
		// twice, as the success target and as the error target.
		ctrl.rest.getNotificationPreferences(token, fcmToken, new PreferencesLoadListener(ctrl, delegate, delegate));
	}

	/**
	 * Same failure handling as fetchPreferencesForToken; on success it registers fcmToken with the
	 * server and reports through NullResultResponse.
	 */
	public static void enableNotificationsForToken(PushNotificationCtrl ctrl, ParsedResponse<Void> delegate, String token, Task<String> task) {
		if (!task.isSuccessful()) {
			try {
				delegate.onError(task.getResult());
			} catch (Exception e) {
				delegate.onError("MISSING_INSTANCEID_SERVICE");
			}
			return;
		}

		String fcmToken=task.getResult();
		Log.d("FCM", "TOKEN received");
		ctrl.rest.enableNotifications(token, fcmToken, new NullResultResponse(delegate, delegate));
	}

	/**
	 * Same failure handling; on success it asks the server to unregister fcmToken and reports
	 * through VoidResponseListener.
	 */
	public static void disableNotificationsForToken(PushNotificationCtrl ctrl, ParsedResponse<Void> delegate, String token, Task<String> task) {
		if (!task.isSuccessful()) {
			try {
				delegate.onError(task.getResult());
			} catch (Exception e) {
				delegate.onError("MISSING_INSTANCEID_SERVICE");
			}
			return;
		}

		String fcmToken=task.getResult();
		Log.d("FCM", "TOKEN received");

		ctrl.rest.disableNotifications(token, fcmToken, new VoidResponseListener(delegate, delegate));
	}

	/**
	 * Same failure handling, reporting to listener; on success it sends the "global" preference
	 * with value to the server. The local preference map is not touched here.
	 */
	public static void editGlobalPreference(PushNotificationCtrl ctrl, ParsedResponse<Void> listener, String token, boolean value, Task<String> task) {
		if (!task.isSuccessful()) {
			try {
				listener.onError(task.getResult());
			} catch (Exception e) {
				listener.onError("MISSING_INSTANCEID_SERVICE");
			}
			return;
		}

		String fcmToken=task.getResult();
		Log.d("FCM", "TOKEN received");

		ctrl.rest.editNotificationPreference(token, fcmToken, "global", value, new EmptyResponseListener(listener, listener));
	}

	/**
	 * Same server call as disableNotificationsForToken, but its result goes through VoidResponse
	 * instead of VoidResponseListener.
	 */
	public static void disableDeviceNotifications(PushNotificationCtrl ctrl, ParsedResponse<Void> delegate, String token, Task<String> task) {
		if (!task.isSuccessful()) {
			try {
				delegate.onError(task.getResult());
			} catch (Exception e) {
				delegate.onError("MISSING_INSTANCEID_SERVICE");
			}
			return;
		}

		String fcmToken=task.getResult();
		Log.d("FCM", "TOKEN received");

		ctrl.rest.disableNotifications(token, fcmToken, new VoidResponse(delegate, delegate));
	}
}
