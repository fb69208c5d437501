/*
 * Starts the app session: start sends the Android API level and the device id from
 * GuestSessionCtrl in an AppStartRequest through the inherited getToken, with the listener
 * receiving a String.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.os.Build;

import app.responses.AppStartRequest;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

public class AppStartCtrl extends UICtrl {

	public static final String WARNING = "WARNING";
	public static final String UNSUPPORTED_VERSION = "UNSUPPORTED_VERSION";
	public final Context context;

	public static CoreRest getRest(AppStartCtrl ctrl) {
		return ctrl.rest;
	}

	public AppStartCtrl(VolleyUi ui) {
		super(ui);
		context = ui.getContext();
	}

	public void start(CoreController.ParsedResponse<String> listener) {
		// SDK_INT is sent as its decimal string.
		String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
		String deviceId = GuestSessionCtrl.getDeviceId(context);
		getToken(new AppStartRequest(this, sdkVersion, deviceId, listener));
	}

}
