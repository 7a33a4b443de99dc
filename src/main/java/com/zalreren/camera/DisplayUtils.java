/*
 * Converts dp with the density factor, and adding 0.5 before truncation rounds: 3 dp at density
 * 1.5 gives 4.5 + 0.5, which is 5.
 */
package com.zalreren.camera;

import android.content.Context;

public final class DisplayUtils {

	private DisplayUtils() {
	}

	/**
	 * Converts dp to whole pixels at the screen density, rounded to the nearest pixel.
	 */
	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
