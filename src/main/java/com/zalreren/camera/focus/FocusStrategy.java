/*
 * Pluggable focus policy: the open thread resets it and asks for a mode for each camera, and each
 * frame asks shouldFocus, which may keep state such as the last focus frame.
 */
package com.zalreren.camera.focus;

import android.hardware.Camera;

/**
 * Decides the focus mode of a camera and when CameraPreview starts an auto-focus.
 */
public interface FocusStrategy {
	/**
	 * Called on the open thread once a camera has been opened.
	 */
	void onCameraOpened();

	/**
	 * @return the focus mode to set on the camera, or null to leave it
	 */
	String getFocusMode(Camera camera);

	boolean supportsAutoFocus(Camera camera);

	/**
	 * @param frameCount - the frames received so far
	 * @param requested - whether a listener asked for a focus on this frame
	 */
	boolean shouldFocus(long frameCount, boolean requested);
}
