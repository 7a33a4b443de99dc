/*
 * Tests that a barcode seen by the scanner opens a search for its digits, and that leaving the
 * screen releases the camera. The test adds a shadow camera and fires the preview surface's
 * callbacks by hand, then waits for the preview to finish opening the camera. It draws an EAN-13
 * symbol into a blank preview frame and delivers that frame through the camera's preview callback.
 * It then checks the started search intent, and finally checks that pausing the activity released
 * the camera.
 */
package gr.lorlatro.bestprice.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.zalreren.camera.CameraPreview;

import gr.lorlatro.bestprice.BackendTest;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowView;

public class ScannerActivityTest extends BackendTest {

	@Test
	public void scannedBarcodeOpensTheSearchAndLeavingReleasesTheCamera() throws Exception {
		ShadowView.setUseRealViewAnimations(true);
		// Registers camera 0 with the shadow camera so the preview has a camera to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class).setup();
		ScannerActivity activity = controller.get();
		// The CameraPreview is expected to be the first child of the layout's root inside the
		// content view.
		CameraPreview preview = (CameraPreview) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		SurfaceView surface = (SurfaceView) preview.getChildAt(0);
		// The surfaceCreated callbacks are fired by hand because the fake surface holder never
		// fires them, and the preview opens the camera from that callback.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// This polls every 10 ms until the preview reports that opening has finished.
		while (preview.isOpening()) {
			Thread.sleep(10);
		}
		// Running the main looper lets any work queued during opening complete before the frame is
		// sent.
		shadowOf(getMainLooper()).idle();
		// The camera is a private field of CameraPreview, read by reflection so the test can feed
		// it a frame and later check it was released.
		Field field = CameraPreview.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(preview);

		int w = preview.getPreviewWidth(), h = preview.getPreviewHeight();
		// The frame is w*h*2 bytes, all set to 255, so the luminance plane at its start is white.
		byte[] frame = new byte[w * h * 2];
		Arrays.fill(frame, (byte) 255);
		// The 400 by 150 symbol is copied into the luminance rows as black pixels, starting 120
		// columns in and 160 rows down. The preview therefore needs to be at least 520 pixels wide
		// and 310 high.
		BitMatrix bars = new EAN13Writer().encode("5201234567894", BarcodeFormat.EAN_13, 400, 150);
		for (int y = 0; y < bars.getHeight(); y++) {
			for (int x = 0; x < bars.getWidth(); x++) {
				if (bars.get(x, y)) frame[(y + 160) * w + x + 120] = 0;
			}
		}
		// The shadow camera hands the frame to the registered preview callback, and running the
		// main looper then delivers the decoded result.
		shadowOf(camera).invokePreviewCallback(frame);
		shadowOf(getMainLooper()).idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchProductsActivity.class.getName(), next.getComponent().getClassName());
		// The decoded digits become the search's "text" extra.
		assertEquals("5201234567894", next.getStringExtra("text"));

		// Pausing the activity is enough to release the camera.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}
}
