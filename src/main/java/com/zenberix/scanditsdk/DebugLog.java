/*
 * Lazily created singleton that writes key and value pairs to the Android debug log.
 */
package com.zenberix.scanditsdk;

import android.util.Log;

import java.util.Arrays;

/**
 * Process-wide debug log of the scanner and camera code. Get it through getInstance.
 */
public class DebugLog {

	private static DebugLog instance = null;

	private DebugLog() {
	}

	public static synchronized DebugLog getInstance() {
		if (instance == null) {
			instance = new DebugLog();
		}
		return instance;
	}

	/**
	 * Writes key and value at debug level. An int[] value is written element by element.
	 */
	public void log(String key, Object value) {
		// Example: log("size", new int[]{640, 480}) writes "size: [640, 480]", while other array
		// types print their type and hash instead.
		Log.d("ScanditSDK", key + ": " + (value instanceof int[] ? Arrays.toString((int[]) value) : value));
	}
}
