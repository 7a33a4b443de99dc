/*
 * Robolectric tests of ScannerView over two shadow cameras. setUp builds the view, attaches the
 * recording listener and starts scanning. It then invokes the preview surface's callbacks by hand
 * so that the camera opens. awaitCamera waits for the opening to finish and drains the main
 * looper; a test that reopens a camera calls it again. Tests feed fake frames through the shadow
 * camera, click overlay buttons and check the listener's calls, the camera parameters or the
 * preview's layout.
 */
package com.zenberix.scanditsdk.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.zalreren.camera.CameraPreview;
import com.zenberix.scanditsdk.ScannerView;
import com.zenberix.scanditsdk.callback.ScanListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import gr.lorlatro.bestprice.BackendTest;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowView;

@RunWith(BackendTest.Runner.class)
public class ScannerViewTest {

	/**
	 * Records each callback as a string, in order. A scan becomes code and type joined by a space,
	 * and a manual search its text alone, so tests compare whole lists.
	 */
	public static class Listener implements ScanListener {
		final List<String> calls = new ArrayList<String>();

		public void didScanBarcode(String code, String type) {
			calls.add(code + " " + type);
		}

		public void didManualSearch(String text) {
			calls.add(text);
		}
	}

	private final Listener listener = new Listener();
	private ScannerView view;
	private ScanOverlayView overlay;
	private CameraPreview preview;

	@Before
	public void setUp() throws Exception {
		// the viewfinder animations restart themselves endlessly under the default animation runner
		ShadowView.setUseRealViewAnimations(true);
		// Ids 0 and 1 get a facing equal to their id, so camera 0 faces back and camera 1 front,
		// since CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1.
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id;
			ShadowCamera.addCameraInfo(id, info);
		}
		view = new ScannerView(RuntimeEnvironment.getApplication(), "key", 0);
		overlay = view.getOverlayView();
		preview = (CameraPreview) view.getChildAt(0);
		overlay.addListener(listener);
		overlay.showSearchBar(true);
		view.startScanning();
		SurfaceView surface = (SurfaceView) preview.getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		awaitCamera();
	}

	@After
	public void tearDown() {
		view.stopScanning();
	}

	private void awaitCamera() throws InterruptedException {
		// Opening finishes asynchronously, so this polls every 10 ms; idling the main looper then
		// runs whatever the opening posted there.
		while (preview.isOpening()) {
			Thread.sleep(10);
		}
		shadowOf(getMainLooper()).idle();
	}

	private Camera camera() throws Exception {
		Field field = CameraPreview.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(preview);
	}

	private void drawOverlay() {
		overlay.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void frameWithBarcodeReachesListenerAndBlankFrameDoesNot() throws Exception {
		int w = preview.getPreviewWidth(), h = preview.getPreviewHeight();
		// Two bytes per pixel. The barcode is drawn only into the first w*h bytes, indexed y*w+x
		// with one luminance byte per pixel.
		byte[] frame = new byte[w * h * 2];
		Arrays.fill(frame, (byte) 255);
		shadowOf(camera()).invokePreviewCallback(frame.clone());
		shadowOf(getMainLooper()).idle();
		assertEquals(new ArrayList<String>(), listener.calls);

		BitMatrix bars = new EAN13Writer().encode("5201234567894", BarcodeFormat.EAN_13, 400, 150);
		for (int y = 0; y < bars.getHeight(); y++) {
			for (int x = 0; x < bars.getWidth(); x++) {
				// Dark modules become 0 at an offset of 120 across and 160 down, so the 400x150
				// image covers x from 120 to 519 and y from 160 to 309.
				if (bars.get(x, y)) frame[(y + 160) * w + x + 120] = 0;
			}
		}
		shadowOf(camera()).invokePreviewCallback(frame);
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("5201234567894 EAN13"), listener.calls);
	}

	private void layOut() {
		overlay.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		overlay.layout(0, 0, 480, 800);
	}

	@Test
	public void typedCodeAndSearchButtonGiveManualSearch() {
		layOut();
		overlay.searchField.setText("12345");
		layOut();
		// the button is a square as high as the field: the word, 24 px in its image, keeps 10 px or more
		float[] matrix = new float[9];
		overlay.searchButton.getImageMatrix().getValues(matrix);
		// Example: a scale of 0.5 shows the word at 12 px and passes, while 0.4 gives 9.6 px and
		// fails.
		assertTrue(matrix[Matrix.MSCALE_X] * 24 >= 10);
		overlay.searchButton.performClick();
		assertEquals(Arrays.asList("12345"), listener.calls);
	}

	@Test
	public void torchButtonTogglesFlashMode() throws Exception {
		Camera camera = camera();
		Camera.Parameters parameters = camera.getParameters();
		// The torch must be listed as supported, and stored with setParameters, before the draw
		// pass decides the button's visibility.
		shadowOf(parameters).setSupportedFlashModes("off", "torch");
		camera.setParameters(parameters);
		drawOverlay();
		assertEquals(View.VISIBLE, overlay.torchButton.getVisibility());

		overlay.torchButton.performClick();
		assertEquals("torch", camera.getParameters().getFlashMode());
		overlay.torchButton.performClick();
		assertEquals("off", camera.getParameters().getFlashMode());
	}

	@Test
	public void cameraSwitchReopensTheOtherCamera() throws Exception {
		Camera back = camera();
		drawOverlay();
		overlay.cameraSwitchButton.performClick();
		awaitCamera();
		assertTrue(shadowOf(back).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(1, preview.getCameraPosition());
	}

	@Test
	public void cameraSwitchLaysOutThePreviewOfTheNewSize() throws Exception {
		// Camera 1 is opened only to give its parameters a single 1280x720 preview size, then
		// released so that the view can open it.
		Camera front = Camera.open(1);
		front.getParameters().set("preview-size-values", "1280x720");
		front.release();
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		view.switchCamera(1);
		awaitCamera();
		// 480 / 720 * 1280 = 853, rounded down to a multiple of 8
		View surface = preview.getChildAt(0);
		// 853 / 8 is 106 remainder 5, so the height is 106 × 8 = 848, while the width fills the
		// whole view.
		assertEquals(480, surface.getLayoutParams().width);
		assertEquals(848, surface.getLayoutParams().height);
	}
}
