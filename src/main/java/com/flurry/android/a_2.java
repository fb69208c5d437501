package com.flurry.android;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast helper: shows the text of resId, read from context, on toastContext for the
 * given Toast duration.
 */
public final class a_2 {

	public static void r(Context context, int resId, Context toastContext, int duration) {
		Toast.makeText(toastContext, context.getString(resId), duration).show();
	}
}
