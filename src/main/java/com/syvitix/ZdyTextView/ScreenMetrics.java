/*
 * Caches display size, density and scaled density from the first Context passed to getInstance.
 * Later calls ignore their argument and return those same values, so changes after the first call,
 * such as rotation, are not reflected.
 */
package com.syvitix.ZdyTextView;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenMetrics {
	private static ScreenMetrics instance;
	public int screenWidth;
	public int screenHeight;
	public int densityDpi;
	public float fontScale;
	public int screenOrientation;
	public float density;
	private ScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		density = dm.density;
		// scaledDensity is density multiplied by the user font scale, not the font scale alone.
		fontScale = dm.scaledDensity;
		screenOrientation = screenHeight > screenWidth ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
	}

	public static ScreenMetrics getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenMetrics(context);
		}
		return instance;
	}
}
