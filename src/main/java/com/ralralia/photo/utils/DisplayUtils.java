package com.ralralia.photo.utils;

import android.content.res.Resources;

/**
 * dp to pixels by the screen's density, where no context is at hand (DimenUtils takes one).
 */
public class DisplayUtils {
	public static float dpToPixel(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
