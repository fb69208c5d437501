package com.flurry.android;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast helper: shows the text of resId, read from context, on toastContext for the
 * given Toast duration.
 */
public final class ToastHelper {

	public static void show(Context context, int resId, Context toastContext, int duration) {
		Toast.makeText(toastContext, context.getString(resId), duration).show();
	}
}
