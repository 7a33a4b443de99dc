/*
 * Focus policy that picks auto focus when the camera lists it and limits focus requests by frame
 * count. onCameraOpened must run for each camera, so the first request on it focuses at once.
 */
package com.zalreren.camera.focus;

import android.hardware.Camera;

import java.util.List;

/**
 * Uses the auto focus mode where the camera has it, and focuses on request, at most once every
 * FOCUS_INTERVAL frames.
 */
public class DefaultFocusStrategy implements FocusStrategy {

	private static final long FOCUS_INTERVAL = 30;

	// The frame of the last focus; a new camera may focus at once
	private volatile long lastFocusFrame = -FOCUS_INTERVAL;

	public DefaultFocusStrategy() {
	}

	@Override
	public void onCameraOpened() {
		lastFocusFrame = -FOCUS_INTERVAL;
	}

	@Override
	public String getFocusMode(Camera camera) {
		if (camera == null) {
			return null;
		}
		try {
			List<String> modes = camera.getParameters().getSupportedFocusModes();
			if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				return Camera.Parameters.FOCUS_MODE_AUTO;
			}
		} catch (RuntimeException e) {
			// the camera gives no focus modes
		}
		return null;
	}

	@Override
	public boolean supportsAutoFocus(Camera camera) {
		return getFocusMode(camera) != null;
	}

	@Override
	public boolean shouldFocus(long frameCount, boolean requested) {
		// Example: after a reset (last is -30), a request at frame 0 passes (30 >= 30) and sets
		// last to 0. Requests at frames 1 to 29 then fail, and frame 30 passes. Unrequested frames
		// never move last.
		if (requested && frameCount - lastFocusFrame >= FOCUS_INTERVAL) {
			lastFocusFrame = frameCount;
			return true;
		}
		return false;
	}
}
