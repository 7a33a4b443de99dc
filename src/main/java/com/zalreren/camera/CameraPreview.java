package com.zalreren.camera;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalreren.camera.focus.DefaultFocusStrategy;
import com.zalreren.camera.focus.FocusStrategy;

import java.util.ArrayList;

/**
 * View that owns the preview surface and the camera opened for it. The camera is opened on a
 * CameraOpenThread, and each frame goes to the PreviewListeners in the order they were added.
 */
public class CameraPreview
	extends RelativeLayout
	implements Camera.AutoFocusCallback, Camera.PreviewCallback,
				SurfaceHolder.Callback {
	// FIELDS

	// Opens the camera on a separate thread
	CameraOpenThread cameraThread = null;

	// True while no camera open thread is running
	volatile boolean cameraIdle = true;

	private boolean surfaceReady = false; // Indicates whether the surface is ready or not (the camera won't start unless it's ready)
	private boolean startPending = false; // Indicates whether the camera should start once the surface is ready or not
	private boolean layoutDone = false; // Indicates if the layout was applied for the current preview
	Camera camera = null; // The currently opened camera

	// Buffer for preview frames. Starts as null; it is allocated when the preview is configured
	// and handed back to the camera after every frame.
	byte[] previewBuffer;
	boolean autoFocusing = false; // Indicates whether or not the auto-focus is running
	int displayOrientation = 0; // Defines the orientation of the display (camera is 90 degrees offset usually)
	ArrayList<PreviewListener> callbacks; // Listeners notified about layout changes and preview frames
	FocusStrategy focusStrategy; // Decides how and when to auto-focus
	boolean torchEnabled = false; // Does the user want to use the torch?
	/**
	 * True while a torch change is being applied. A torch change made meanwhile is stored in
	 * torchEnabled but not applied.
	 */
	boolean switching = false;

	boolean autoFocusEnabled = true;
	// Requested zoom, either as a fraction of the maximum zoom or as an absolute zoom level
	float zoomFactor = 0.0f;
	/**
	 * Only one of zoomFactor and zoomLevel is in use, because each zoom setter clears the other.
	 * When the preview is configured, a positive zoomFactor wins over zoomLevel.
	 */
	int zoomLevel = 0;
	/**
	 * Stays 0 until a zoom-capable camera has been configured, so until then applyZoom clamps
	 * every request to 0.
	 */
	int maxZoom = 0;

	// Width and height of the camera preview. Due to rotation of the camera and other changes in the layout,
	// there could be difference between measured values and the preset ones.
	int previewWidth;
	int previewHeight;
	// Counts the preview frames received so far
	private long frameCount = 0;

	// This is SurfaceView that is used to hold the preview images.
	private SurfaceView surfaceView;

	// SurfaceHolder class that allows us to control the preview and used to display the image.
	SurfaceHolder surfaceHolder;

	// STATIC FIELDS

	// Progress dialog shown while waiting for the camera
	static ProgressDialog progressDialog = null;

	// Shows dialogs and applies the layout on the UI thread
	static Handler handler = new CameraHandler();

	/**
	 * Compared with CameraInfo.CAMERA_FACING_FRONT, and any other value means the back camera. The
	 * open thread overwrites it with the side it actually opened.
	 */
	int cameraPosition;


	public CameraPreview(Context context, int cameraPosition) {
		super(context);

		this.cameraPosition = cameraPosition;
		callbacks = new ArrayList<PreviewListener>();
		focusStrategy = new DefaultFocusStrategy();

		surfaceView = new SurfaceView(context);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);

		// This will be defined when the preview starts
		previewWidth = 0;
		previewHeight = 0;
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT,
											  LayoutParams.MATCH_PARENT));
	}

	/**
	 * Adds the designated listener to the list of listeners which
	 * on every frame, will attempt to interpret it.
	 * @param callback
	 */
	public void addListener(PreviewListener callback) {
		callbacks.add(callback);
	}

	/**
	 * Checks to see if this device has a back camera.
	 * @return - Whether or not the device has a back camera on this device.
	 */
	@TargetApi(9)
	final boolean hasBackCamera() {
		// Below API 9 the cameras can't be enumerated, so a back camera is assumed.
		if (Build.VERSION.SDK_INT < 9) {
			return true;
		}

		int n = Camera.getNumberOfCameras();

		for (int i=0; i<n; i++) {
			try {
				// Obtain the index for the cameras
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);

				// Check for back camera
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
					return true;
			} catch(RuntimeException e) {
				// If a camera's info can't be read, the device is assumed to have a back camera.
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks to see if the device has a front camera
	 * @note If the device has multiple cameras, it will only return whether one of them is a front camera.
	 * @return - whether or not the device has a front camera
	 */
	final boolean hasFrontCamera() {
		return (getFirstFrontCamera() >= 0);
	}

	/**
	 * Returns the first camera found on the device that is a front camera.
	 * @return - the camera index, or -1 if there is none
	 */
	@TargetApi(9)
	final int getFirstFrontCamera() {
		// Below API 9 no front camera can be addressed, so -1 (none) is returned.
		if (Build.VERSION.SDK_INT < 9) {
			return -1;
		}

		int n = Camera.getNumberOfCameras();
		for (int i=0; i<n; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				return i;
		}
		return -1;
	}

	/**
	 * Checks to see if the specified (front or back) camera is available on the designated device.
	 * @param position - the camera position requested: 1 for the front camera, anything else for the back camera
	 * @return - whether or not the requested camera is available on the device
	 */
	public boolean isCameraAvailable(int position) {
		return (position == Camera.CameraInfo.CAMERA_FACING_FRONT) ? hasFrontCamera() : hasBackCamera();
	}

	/**
	 * Switches the camera that will be used in this camera preview to the specified camera.
	 * @param position - the camera number to which we will switch
	 * @return - true if the camera was switched, false otherwise
	 */
	public boolean switchCamera(int position) {
		// Asking for the current position, or for one the device lacks, returns false and leaves
		// the running camera untouched.
		if (this.cameraPosition != position) {
			if (isCameraAvailable(position)) {
				stopCamera();

				this.cameraPosition = position;

				// If the surface isn't ready yet, this only marks the start as pending.
				startCamera();
				return true;
			}
		}
		return false;
	}

	/**
	 * Obtains the associated value for the current position being used for this camera preview.
	 * Note that the camera position is usually either 0 or 1, indexing the set of cameras available on the device.
	 * @return - the camera position currently being used.
	 */
	public int getCameraPosition() { return this.cameraPosition; }

	/**
	 * Checks whether auto-focus is enabled and supported by the focus strategy for the current camera
	 * @return
	 */
	public boolean canAutoFocus() {
		return autoFocusEnabled & focusStrategy.supportsAutoFocus(camera);
	}

	/**
	 * Turns on auto-focus. Auto-focus is turned on by default.
	 * @param enabled - whether or not the auto-focus is enabled.
	 */
	public void setAutoFocusEnabled(boolean enabled) {
		autoFocusEnabled = enabled;
	}

	/**
	 * Obtains the camera preview width
	 * @return - preview width
	 */
	public int getPreviewWidth() { return previewWidth;}

	/**
	 * Obtains the camera preview height
	 * @return - preview height
	 */
	public int getPreviewHeight() { return previewHeight; }

	/**
	 * Returns the orientation of the display
	 * The camera is usually already at a 90 degree offset, and so this return value is typically independent of the camera sensor.
	 *
	 * @return
	 */
	public int getDisplayOrientation() { return displayOrientation; }

	/**
	 * Lays out the preview in the view. Assumes the previewWidth and previewHeight are correct
	 * for the current layout. The view is resized to match the aspect ratio of the preview.
	 */
	final void layoutPreview() {
		// The layout is applied once per preview; later calls do nothing until stopCamera clears
		// layoutDone.
		if (!layoutDone) {
			int width = getWidth();
			int height = getHeight();

			// On these models in portrait, the surface gets the full display width and 18/20 (90%)
			// of its height. It is not centered, and listeners get no applyLayout call.
			if (((Build.MODEL.equals("LT22") || Build.MODEL.equals("LT22i")) || (Build.MODEL.equals("ST25") || Build.MODEL.equals("ST25i"))) && (height > width)) {
				WindowManager windowService = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
				Display display = windowService.getDefaultDisplay();
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(display.getWidth()*20/20, display.getHeight()*18/20);
				surfaceView.setLayoutParams(layout);
				layoutDone = true;
			}

			else {
				RelativeLayout.LayoutParams layout;

				// The view width is matched to previewHeight and the other side is scaled from
				// previewWidth, then rounded down to a multiple of 8 with a minimum of 16.
				// Example: width 1000 with a 640x480 preview gives scale 2.083 and 1333, rounded
				// to 1328, so the layout is 1000x1328.
				if(height > width) {
					float scale = (float)width/previewHeight;
					int w = (int)(scale * previewWidth);
					w -= w%8;
					w = Math.max(16, w);
					layout = new RelativeLayout.LayoutParams(width, w);
				} else {
					float scale = (float)height/previewHeight;
					int h = (int) (scale * previewWidth);
					h -= h % 8;
					h = Math.max(16, h);
					layout = new RelativeLayout.LayoutParams(h, height);
				}

				layout.addRule(RelativeLayout.CENTER_IN_PARENT);
				surfaceView.setLayoutParams(layout);

				// Let the listeners adjust to the new layout
				for (PreviewListener callback : callbacks) {
					// Listeners receive the same LayoutParams object that is already set on the
					// surface.
					callback.applyLayout(layout);
				}
				layoutDone = true;
			}
		}
	}

	/**
	 * Set the focus strategy for the capture
	 * @param strategy
	 */
	public void setFocusStrategy(FocusStrategy strategy) {
		// A null strategy is ignored, so focusStrategy is never null.
		if (strategy != null) {
			focusStrategy = strategy;
		}
	}

	/**
	 * Obtain the focus strategy that the camera preview is using
	 * @return - focus strategy (will never be null)
	 */
	public FocusStrategy getFocusStrategy() { return this.focusStrategy; }

	/**
	 * Returns the focus mode that the focus strategy chooses for the current camera
	 * @return the focus mode chosen by the focus strategy
	 */
	public String getFocusMode() {
		return focusStrategy.getFocusMode(camera);
	}

	/**
	 * Starts an auto-focus if it is possible and the focus strategy asks for one
	 * @param requested - the request of a listener, passed to the focus strategy
	 */
	private void autoFocus(boolean requested) {
		// Only if auto-focus is possible and we have not started an auto-focus already will we do
		// the auto-focus of the current camera
		if (canAutoFocus() && !isFocusing() && focusStrategy.shouldFocus(frameCount, requested)) {
			camera.autoFocus(this);
			// Cleared in onAutoFocus; until then isFocusing blocks further auto-focus requests.
			autoFocusing = true;
		}
	}

	/**
	 * Returns whether or not the focus is currently being set
	 * @return true if the auto-focus is currently being done, false otherwise
	 */
	public boolean isFocusing() { return autoFocusing; }

	/**
	 * Sets the zoom for the current camera (for cameras that support it)
	 * @param zoom - the zoom to use in the camera, as a fraction of the maximum zoom. Should be a value that goes from 0 (no zoom) to 1 (maximum zoom)
	 */
	public void setZoom(float zoom) {
		zoomFactor = zoom;
		zoomLevel = 0;
		if (camera != null) {
			// Example: maxZoom 30 and zoom 0.5 give level 15. Without a camera the value is only
			// stored, and it is applied when the preview is configured.
			applyZoom((int)(maxZoom * zoom));
		}
	}

	/**
	 * Sets the zoom for the current camera (for cameras that support it)
	 * @param zoom - the zoom level to use in the camera
	 */
	public void setZoom(int zoom) {
		this.zoomLevel = zoom;
		zoomFactor = 0f;
		if (camera != null) {
			applyZoom(zoom);
		}
	}

	/**
	 * Internal method that applies the designated zoom to the current camera (for cameras that support it)
	 * @param zoom
	 */
	private void applyZoom(int zoom) {
		if (camera != null) {
			// Clamped to the range 0..maxZoom.
			zoom = Math.max(0, Math.min(zoom, maxZoom));
			Camera.Parameters parameters = camera.getParameters();

			// If the current camera supports changing its internal zoom level, we apply it here
			if (parameters.isZoomSupported()) {
				parameters.setZoom(zoom);
				try {
					camera.setParameters(parameters);
				} catch(Exception e) {
					// A rejected zoom is only printed and the preview keeps running.
					e.printStackTrace();
				}
			}
		}
	}

	@TargetApi(8)
	public void setTorchEnabled(boolean enabled) {
		torchEnabled = enabled;

		// Without a camera, or while a change is in progress, only torchEnabled is recorded. The
		// open thread applies it when it configures the next camera.
		if (camera != null && !switching) {
			switching = true;

			if (CameraUtils.needsRestartForTorch()) {
				// The torch is applied by restarting the camera with the new setting.

				// Stop the preview.
				if (Build.VERSION.SDK_INT < 8) {
					// The callback is removed before stopping and releasing, so no frame is
					// delivered for a released camera.
					camera.setPreviewCallback(null);
				} else {
					camera.setPreviewCallbackWithBuffer(null);
				}
				camera.stopPreview();
				camera.release();
				camera = null;

				// startPending makes surfaceCreated start the camera again. switching stays true
				// until the open thread has started the preview.
				startPending = true;
				surfaceCreated(surfaceHolder);
				surfaceChanged(surfaceHolder, 0, 0, 0);

			}
			else {
				Camera.Parameters parameters = camera.getParameters();

				if(CameraUtils.hasTorch(camera)) {
					if(torchEnabled)
						parameters.setFlashMode(CameraUtils.getTorchMode(camera));
					else
						parameters.setFlashMode("off");
					camera.setParameters(parameters);
				}
				switching = false; // The flash mode was applied directly, so switching is done.
			}
		}
	}

	public boolean isTorchSupported() { return CameraUtils.hasTorch(camera); }

	public boolean isSwitching() { return this.switching; }

	@Override
	@TargetApi(8)
	public void onPreviewFrame(byte[] data, Camera camera) {
		frameCount++;
		// After Long.MAX_VALUE frames the counter wraps to negative, so it restarts at 0 and focus
		// strategies always see a non-negative count.
		if (frameCount < 0)
			frameCount = 0;

		// Hand the frame to every listener; each may ask for an auto-focus
		for (PreviewListener callback : callbacks) {
			autoFocus(callback.processFrame(data, camera));
		}

		// Give the buffer back to the camera for the next frame
		if (Build.VERSION.SDK_INT >= 8 && CameraPreview.this.camera != null) {
			// The buffer is returned only after every listener has run, so the camera doesn't
			// write the next frame into the array while a listener still reads it.
			CameraPreview.this.camera.addCallbackBuffer(previewBuffer);
		}
	}

	/**
	 * Method is invoked when the camera auto-focus is done.
	 * @param success
	 * @param camera
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) { autoFocusing = false; }

	/**
	 * Called when the surface for the camera preview is created.
	 * Starts the camera if a start was requested before the surface was ready.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if(startPending) {
			startCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void startCamera() {
		// Only one open thread runs at a time, and none while a camera is already open.
		if(surfaceReady) {
			if(cameraThread == null && camera == null) {
				cameraThread = new CameraOpenThread(this);
				cameraIdle = false;
				cameraThread.start();
			}
		} else {
			// The start is deferred until surfaceCreated.
			startPending = true;
		}
	}

	public void stopCamera() {
		// Polls every 200 ms until the open thread has finished, so the camera isn't released
		// while that thread still configures it. An interrupt does not end the wait.
		while(cameraIdle == false) {
			try {
				Thread.sleep(200);
			}
			catch (InterruptedException e) {
			}
		}

		if(camera != null) {
			if(Build.VERSION.SDK_INT < 8) {
				camera.setPreviewCallback(null);
			} else {
				camera.setPreviewCallbackWithBuffer(null);
			}
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		// configurePreview allocates a new buffer sized for the next preview.
		previewBuffer = null;
		// The next preview may differ in size, so it is laid out again.
		layoutDone = false;
		// A start still waiting for the surface is cancelled as well.
		startPending = false;
	}

	public boolean isOpening() {
		return !cameraIdle;
	}

	/**
	 * Stops the preview, releases the camera and notifies the listeners.
	 */
	@Override
	@TargetApi(8)
	public void surfaceDestroyed(SurfaceHolder holder) {
		// From here on, startCamera only marks a start as pending.
		surfaceReady = false;
		if(camera != null) {
			if(Build.VERSION.SDK_INT < 8) {
				camera.setPreviewCallback(null);
			} else {
				camera.setPreviewCallbackWithBuffer(null);
			}
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Listeners are notified even when no camera was open.
		for (PreviewListener callback : callbacks) {
			callback.onPreviewStopped();
		}
	}

}
