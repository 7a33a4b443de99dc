/*
 * Static camera and screen queries used while a camera is opened. Each wraps its Camera.Parameters
 * read in a catch, so a failing or null camera gives a neutral value ({0, 0}, 0 or false) instead
 * of an exception. The preview size search and the torch check both read the camera through
 * getParameters.
 */
package com.zalreren.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;

import java.util.List;

/**
 * Camera and screen helpers. None of them throws: a camera that fails to answer counts as lacking
 * the feature, since CameraOpenThread calls them with no catch.
 */
public final class CameraUtils {

	// The preview size looked for: large enough to read codes, small enough to decode every frame
	private static final int PREFERRED_PIXELS = 640 * 480;

	private CameraUtils() {
	}

	/**
	 * setDisplayOrientation exists from API level 8, so older devices report false.
	 */
	public static boolean supportsDisplayOrientation() {
		return Build.VERSION.SDK_INT >= 8;
	}

	/**
	 * Returns the supported preview size nearest to 640x480 pixels in area, as {width, height};
	 * {0, 0} when the camera reports none.
	 */
	public static int[] getPreviewSize(Camera camera, int displayWidth, int displayHeight) {
		int[] best = {0, 0};
		// A null camera, a failing getParameters or a null size list throws a RuntimeException,
		// which is caught below, so the result stays {0, 0}.
		try {
			for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
				// Keeps the size whose area is closest to 307200. On a tie the earlier size stays,
				// because the test is strict. Example: 320x240 (off by 230400), then 800x600 (off
				// by 172800), then 640x480 (off by 0) ends at 640x480.
				if (best[0] == 0 || Math.abs(size.width * size.height - PREFERRED_PIXELS) < Math.abs(best[0] * best[1] - PREFERRED_PIXELS)) {
					best[0] = size.width;
					best[1] = size.height;
				}
			}
		} catch (RuntimeException e) {
			// no sizes
		}
		return best;
	}

	@SuppressWarnings("deprecation")
	public static int getFrameRate(Camera camera) {
		try {
			// A null camera also ends in the catch, giving 0.
			return camera.getParameters().getPreviewFrameRate();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static String getTorchMode(Camera camera) {
		return Camera.Parameters.FLASH_MODE_TORCH;
	}

	/**
	 * Whether the camera offers the torch flash mode; false for no camera.
	 */
	public static boolean hasTorch(Camera camera) {
		if (camera == null) {
			return false;
		}
		try {
			List<String> modes = camera.getParameters().getSupportedFlashModes();
			return modes != null && modes.contains(getTorchMode(camera));
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * The flash mode is changed on the running camera.
	 */
	public static boolean needsRestartForTorch() {
		return false;
	}

	public static boolean isLargeScreen(Context context) {
		// The masked size is 1 small, 2 normal, 3 large, 4 xlarge or 0 undefined, so only large
		// and xlarge count.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
