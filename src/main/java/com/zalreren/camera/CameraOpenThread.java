package com.zalreren.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.zenberix.scanditsdk.DebugLog;

import java.io.IOException;

/**
 * Opens and configures preview.camera off the UI thread, and posts all UI work to
 * CameraPreview.handler.
 */
@TargetApi(14)
class CameraOpenThread
	extends Thread {

	final CameraPreview preview;

	CameraOpenThread(CameraPreview preview) {
		super();
		this.preview = preview;
	}

	@Override
	public void run() {
		// open camera which can take a significant amount of time to succeed
		if(preview.camera == null) {
			openCamera();
			configurePreview();
		}

		// Reset on every path, failures included, so stopCamera's wait ends and startCamera can
		// start a new thread.
		preview.cameraThread = null;
		preview.cameraIdle = true;
	}

	private void openCamera() {
		int timesNull = 0;

		try {
			// Up to two attempts 500 ms apart. If both throw, message 3 shows an error and nothing
			// more is tried.
			openCameraDevice();
		} catch (Exception e) {
			DebugLog debugLog = DebugLog.getInstance();
			debugLog.log("failed to open camera", e);
			try {
				sleep(500);
			}
			catch (InterruptedException e2) {
			}

			try {
				openCameraDevice();
			} catch (Exception e3) {
				debugLog.log("failed to open camera again.", e3);
				CameraPreview.handler.sendMessage(Message.obtain(CameraPreview.handler, 3, preview));
				preview.camera = null;
				return;
			}
		}
		// Covers an open that returned no camera: up to 100 more tries 200 ms apart (about 20
		// seconds), with the wait dialog shown.
		while (preview.camera == null && timesNull < 100) {
			CameraPreview.handler.sendMessage(Message.obtain(CameraPreview.handler, 1, preview));

			// Retry every 200ms until the camera has opened
			timesNull++;
			try {
				openCameraDevice();
			} catch (Exception e) {
				// The media server may still be restarting; the next round tries again.
			}
			// Pause 200ms
			try {
				sleep(200);
			} catch (InterruptedException e) {
			}
		}
		// Sent even when no dialog was shown; the handler then ignores it.
		CameraPreview.handler.sendMessage(Message.obtain(CameraPreview.handler, 2, preview));

		// Configure orientation and preview surface
		if (preview.camera != null) {
			try {
				if (CameraUtils.supportsDisplayOrientation()) {
					WindowManager windowService = (WindowManager) preview.getContext().getSystemService(Context.WINDOW_SERVICE);
					Display display = windowService.getDefaultDisplay();
					// Example: a 1080x1920 display gives ratio 1.78, so at ROTATION_0 the
					// orientation is 90.
					float ratio = (float) display.getHeight() / display.getWidth();

					// Pick the orientation from the display rotation and its aspect ratio
					if (display.getRotation() == Surface.ROTATION_0) {
						if (ratio <= 1f)
							preview.displayOrientation = 0;
						else
							preview.displayOrientation = 90;
					} else if (display.getRotation() == Surface.ROTATION_90) {
						// One device model needs 180 here instead of 0.
						if (ratio >= 1f)
							preview.displayOrientation = 270;
						else if (Build.MODEL.equals("Micromax P650"))
							preview.displayOrientation = 180;
						else
							preview.displayOrientation = 0;
					} else if (display.getRotation() == Surface.ROTATION_180) {
						if (ratio <= 1f)
							preview.displayOrientation = 180;
						else
							preview.displayOrientation = 270;
					} else if (display.getRotation() == Surface.ROTATION_270) {
						if (ratio >= 1f)
							preview.displayOrientation = 90;
						else if (Build.MODEL.equals("Micromax P650"))
							preview.displayOrientation = 0;
						else
							preview.displayOrientation = 180;
					}
				} else
					preview.displayOrientation = 0;
				preview.camera.setDisplayOrientation(preview.displayOrientation);
				preview.camera.setPreviewDisplay(preview.surfaceHolder);
			} catch (IOException e) {
				DebugLog.getInstance().log("failed to set camera parameters", e);
				// On failure the camera is released and left null, and no listener is told of a
				// started preview.
				preview.camera.release();
				preview.camera = null;
				return;
			}

			for (PreviewListener callback : preview.callbacks) {
				callback.onPreviewStarted();
			}

			preview.focusStrategy.onCameraOpened();
		}
	}

	// Opens the requested camera, falling back to any available one
	private void openCameraDevice() {
		// Falls back to the back camera, then any front camera, then the default camera.
		// cameraPosition is updated to the side actually opened.
		if(preview.cameraPosition == Camera.CameraInfo.CAMERA_FACING_FRONT && preview.hasFrontCamera()) {
			preview.camera = Camera.open(preview.getFirstFrontCamera());
		} else {
			if(preview.hasBackCamera()) {
				preview.camera = Camera.open();
				preview.cameraPosition = Camera.CameraInfo.CAMERA_FACING_BACK;
			} else if (preview.hasFrontCamera()) {
				preview.camera = Camera.open(preview.getFirstFrontCamera());
				preview.cameraPosition = Camera.CameraInfo.CAMERA_FACING_FRONT;
			} else {
				preview.camera = Camera.open();
				preview.cameraPosition = Camera.CameraInfo.CAMERA_FACING_BACK;
			}
		}
	}

	private void configurePreview() {
		// Only proceed if the camera was started successfully
		if(preview.camera == null)
			preview.switching = false;
		else {
			WindowManager windowService = (WindowManager)preview.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = windowService.getDefaultDisplay();

			// Get the preview resolution from the CameraUtils helper class
			int[] resolution = CameraUtils.getPreviewSize(preview.camera, display.getWidth(), display.getHeight());
			// This is only logged; configuration continues with the reported size.
			if(resolution[0] == 0)
				Log.e("ScanditSDK", "No images can be recognized, since your device supports no camera preview images.");

			Camera.Parameters parameters = preview.camera.getParameters();

			// Frame rate of the camera, used for logging
			int fps = CameraUtils.getFrameRate(preview.camera);

			// Device-specific preview settings
			if (Build.MODEL.equals("VM670")) {
				// Specific models get a fixed 640x480, overriding the computed size.
				resolution[0] = 640;
				resolution[1] = 480;
				fps = 5;
			} else if (Build.MODEL.equals("SAMSUNG-SGH-I717")) {
				resolution[0] = 640;
				resolution[1] = 480;
			}

			// Fixed frame rate on Google Glass
			if (Build.MODEL.startsWith("Glass")) {
				// The units are frames per second times 1000, so this pins the rate at 30 fps.
				parameters.setPreviewFpsRange(30000, 30000);
			}

			// Set the preview size
			parameters.setPreviewSize(resolution[0], resolution[1]);
			preview.previewWidth = resolution[0];
			preview.previewHeight = resolution[1];

			// Apply the layout on the UI thread
			CameraPreview.handler.sendMessage(Message.obtain(CameraPreview.handler, 4, preview));

			if(preview.isTorchSupported()) {
				if (preview.torchEnabled)
					parameters.setFlashMode(CameraUtils.getTorchMode(preview.camera));
				else
					parameters.setFlashMode("off");
			}

			// Log the chosen camera settings
			DebugLog debugLog = DebugLog.getInstance();
			debugLog.log("resolution", new int[]{preview.previewWidth, preview.previewHeight});
			debugLog.log("frame rate", fps);
			debugLog.log("torch", CameraUtils.hasTorch(preview.camera));

			// Set the camera parameters with error handling in case something goes wrong
			try {
				preview.camera.setParameters(parameters);
			} catch(Exception e) {
				debugLog.log("failed to set camera parameters", e);
				e.printStackTrace();
			}

			// Allocate a reusable buffer large enough for one NV21 preview frame
			if (Build.VERSION.SDK_INT >= 8) {
				// NV21 uses 12 bits per pixel, rounded up here to 2 whole bytes, so a 640x480
				// preview gets 614,400 bytes.
				int bytesPerPixel = (int) Math.ceil(ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8f);
				preview.previewBuffer = new byte[preview.previewWidth * preview.previewHeight * bytesPerPixel];
				preview.camera.addCallbackBuffer(preview.previewBuffer);
			}

			// The focus mode is set separately so that if it fails, the other settings stay applied.
			if(preview.autoFocusEnabled) {
				String previousMode = parameters.getFocusMode();
				try {
					String mode = preview.focusStrategy.getFocusMode(preview.camera);
					if(mode != null) {
						parameters.setFocusMode(mode);
						preview.camera.setParameters(parameters);
					}
					debugLog.log("focus mode", "strategy");
				}
				catch (Exception e){
					// The rejected mode is taken back out, so the later updates don't carry it.
					parameters.setFocusMode(previousMode);
					debugLog.log("focus mode", "failed");
					e.printStackTrace();
				}
			}

			// Apply the requested zoom if the device supports it
			if(parameters.isZoomSupported()) {
				preview.maxZoom = parameters.getMaxZoom();
				int zoom = preview.zoomLevel;
				// Example: zoomFactor 0.5 with maxZoom 30 gives level 15. A result of 0 is not
				// applied.
				if(preview.zoomFactor > 0f)
					zoom = (int)(preview.zoomFactor * preview.maxZoom);
				if(zoom > 0) {
					parameters.setZoom(zoom);
					try{
						preview.camera.setParameters(parameters);
					}
					catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			// The Nexus 4 gets the recording hint
			if (Build.VERSION.SDK_INT >= 14 && Build.MODEL.equals("Nexus 4")) {
				try {
					// Applied on one device model only; a failure is logged and ignored.
					parameters.setRecordingHint(true);
					preview.camera.setParameters(parameters);
					debugLog.log("recording hint", true);
				}
				catch (Exception e) {
					debugLog.log("recording hint", false);
					e.printStackTrace();
				}
			}

			// Deliver the preview frames to the preview view
			if (Build.VERSION.SDK_INT < 8) {
				preview.camera.setPreviewCallback(preview);
			} else {
				// Set after the buffer was queued and before startPreview, so the first frame
				// already has a buffer.
				preview.camera.setPreviewCallbackWithBuffer(preview);
			}

			// No auto-focus is running yet
			preview.autoFocusing = false;

			// Attempt to start the preview
			try {
				preview.camera.startPreview();
			}
			catch (Exception e) {
				debugLog.log("failed to start camera preview", e);
				try {
					// One retry after 500 ms. A second failure shows message 5 and releases the
					// camera.
					sleep(500);
				}
				catch (InterruptedException e2) {
				}

				try {
					preview.camera.startPreview();
				}
				catch (Exception e3) {
					debugLog.log("failed to start camera preview again", e3);
					CameraPreview.handler.sendMessage(Message.obtain(CameraPreview.handler, 5, preview));

					// Release the camera
					if(preview.camera != null) {
						if(android.os.Build.VERSION.SDK_INT < 8) {
							preview.camera.setPreviewCallback(null);
						} else {
							preview.camera.setPreviewCallbackWithBuffer(null);
						}
						preview.camera.release();
						preview.camera = null;
					}
					return;
				}
			}

			// The preview was started successfully, so switching is done
			preview.switching = false;
		}
	}

}
