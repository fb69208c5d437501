/*
 * Provides a guest token for requests without a login: both getToken variants read GUEST_TOKEN
 * from shared preferences and, when it is missing, start a fetch keyed by the device's ANDROID_ID.
 * The fetch is only started, and the value returned is the one read before it, so a call that
 * triggers the fetch returns null.
 */
package it.qualebex.qualebex.core.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.annotation.Nullable;

import app.responses.EmptyResponse;
import app.responses.GuestTokenResponseListener;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class GuestSessionCtrl extends CoreController<APICtrl> {
    public final Context context;
    public final PreferencesCtrl preferences;

    public GuestSessionCtrl(VolleyUi view) {
        super(view, APICtrl.class);
        this.context = view.getContext();
        this.preferences = new PreferencesCtrl(view);
    }

    /**
     * Static form for callers without an instance; it builds a fresh PreferencesCtrl, and a fresh
     * GuestSessionCtrl when a fetch is needed, on every call.
     */
    public static String getToken(VolleyUi view) {
        SharedPreferences prefs = new PreferencesCtrl(view).getSharedPreferences();
        String guestToken = prefs.getString("GUEST_TOKEN", null);
        if (guestToken == null)
            new GuestSessionCtrl(view).fetchGuestToken(null);

        return guestToken;
    }

    public String getToken() {
        SharedPreferences prefs = preferences.getSharedPreferences();
        String guestToken = prefs.getString("GUEST_TOKEN", null);
        if (guestToken == null)
            fetchGuestToken(null);

        return guestToken;
    }

    public void fetchGuestToken(@Nullable final ParsedResponse<String> response) {
        // A null response is swapped for EmptyResponse so the listener always has a target; the
        // same object fills both of its slots.
        ParsedResponse<String> parsedResponse = response != null ? response : new EmptyResponse();
        rest.getGuestToken(getDeviceId(context), new GuestTokenResponseListener(this, parsedResponse, parsedResponse));
    }

    /**
     * Reading ANDROID_ID triggers Android lint's HardwareIds warning, which this annotation
     * silences.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
