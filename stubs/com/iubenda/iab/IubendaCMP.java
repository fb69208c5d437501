// Stand-in for the Iubenda consent SDK (com.iubenda:mobile-sdk), which is not served here.
// There is no consent page to show: consent is needed until an answer is stored in the
// preferences; askConsent (and the preferences page) stores the user's consent and tells the
// registered listeners.
package com.iubenda.iab;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public final class IubendaCMP {

    private static final String CONSENT_KEY = "iubenda_consent";
    private static SharedPreferences preferences;
    private static final List<IubendaCMPChangeListener> listeners = new ArrayList<>();

    private IubendaCMP() {
    }

    public static void initialize(Context context, IubendaCMPConfig config) {
        preferences = context.getSharedPreferences(config.preferencesName, Context.MODE_PRIVATE);
        listeners.clear();
    }

    public static boolean isInitialized() {
        return preferences != null;
    }

    public static boolean shouldGetConsent() {
        return !preferences.contains(CONSENT_KEY);
    }

    public static void askConsent(Activity activity) {
        preferences.edit().putBoolean(CONSENT_KEY, true).apply();
        for (IubendaCMPChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConsentChanged();
        }
    }

    /** The preferences page: the user answers again, as for askConsent. */
    public static void openPreferences(Activity activity) {
        askConsent(activity);
    }

    public static void registerChangeListener(IubendaCMPChangeListener listener) {
        listeners.add(listener);
    }

    public static void unregisterChangeListener(IubendaCMPChangeListener listener) {
        listeners.remove(listener);
    }
}
