package it.qualebex.qualebex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Conversions from dp to pixels, and whether the display density is not the device's own.
 */
public class DisplayUtil {

	private final Resources resources;
	private final Context context;

	public DisplayUtil(Resources resources, Context context) {
		this.resources = resources;
		this.context = context;
	}

	/**
	 * True when the density in use differs from the device's stable density, as when the user has
	 * changed the display size: content measured for the stable density must then be resized.
	 */
	public boolean isNeedResizeForDensity() {
		Resources res = resources != null ? resources : context.getResources();
		return res.getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE;
	}

	/**
	 * With the system density, for code that has no context.
	 */
	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
