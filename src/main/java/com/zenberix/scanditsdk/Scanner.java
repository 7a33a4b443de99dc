/*
 * Control surface shared by the host and the overlay: start and stop, camera facing and switching,
 * torch state, and busy checks for camera and torch changes.
 */
package com.zenberix.scanditsdk;

import com.zenberix.scanditsdk.view.ScanOverlayView;

/**
 * A scanner as seen by its host activity and by its overlay. ScannerView implements it on top of
 * its CameraPreview.
 */
public interface Scanner {
	public void startScanning();

	public void stopScanning();

	public ScanOverlayView getOverlayView();

	public boolean isCameraSwitchBusy();

	public int getCameraFacingDirection();

	public void switchCamera(int position);

	public boolean isTorchBusy();

	public void setTorch(boolean enabled);

	public boolean isTorchAvailable();

	public boolean isCameraAvailable(int position);
}
