/*
 * Ties the camera preview to the decoder and the overlay. The preview calls processFrame with each
 * NV21 frame, and a reused MultiFormatReader decodes the frame's luminance. locate maps the code's
 * points into overlay pixels, and the single shared BarcodeResult goes to the overlay. Per-frame
 * objects are allocated once and overwritten, so nothing kept from a result stays valid after the
 * next frame.
 */
package com.zenberix.scanditsdk;

import android.content.Context;
import android.hardware.Camera;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.zalreren.camera.CameraPreview;
import com.zalreren.camera.PreviewListener;
import com.zenberix.scanditsdk.view.ScanOverlayView;

/**
 * The scanner: a CameraPreview with a ScanOverlayView over it. Every preview frame is decoded with
 * ZXing, and the result goes to the overlay, which highlights the code and notifies the listeners.
 */
public class ScannerView extends RelativeLayout implements Scanner, PreviewListener {

	// Vibration length when a code is read
	private static final long VIBRATE_MILLIS = 300;

	private CameraPreview preview;
	private ScanOverlayView overlay;

	private MultiFormatReader reader = new MultiFormatReader();
	// One result for all frames, because the overlay keeps its feedback state in it
	private BarcodeResult result = new BarcodeResult();
	private ScannedCode code = new ScannedCode();
	private ScannedCode[] noCodes = new ScannedCode[0];
	/**
	 * oneCode always holds the same code object, whose fields locate overwrites, so a receiver
	 * that keeps result.codes sees them change.
	 */
	private ScannedCode[] oneCode = {code};
	/**
	 * Counts frames since construction; the first frame gets 1.
	 */
	private long frame = 0;

	/**
	 * @param appKey - not used: decoding needs no key
	 * @param cameraPosition - 1 for the front camera, anything else for the back camera
	 */
	public ScannerView(Context context, String appKey, int cameraPosition) {
		super(context);

		preview = new CameraPreview(context, cameraPosition);
		preview.addListener(this);
		// The preview is added first, so the overlay, added later, is drawn over it.
		addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		overlay = new ScanOverlayView(context, this, VIBRATE_MILLIS);
		overlay.loadBeepSound();
		addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void startScanning() {
		preview.startCamera();
		overlay.startBarcodeOverlay();
	}

	@Override
	public void stopScanning() {
		// Stops in the reverse order of startScanning.
		overlay.stopBarcodeOverlay();
		preview.stopCamera();
	}

	@Override
	public ScanOverlayView getOverlayView() {
		return overlay;
	}

	@Override
	public boolean isCameraSwitchBusy() {
		return preview.isOpening();
	}

	@Override
	public int getCameraFacingDirection() {
		return preview.getCameraPosition();
	}

	@Override
	public void switchCamera(int position) {
		preview.switchCamera(position);
	}

	@Override
	public boolean isTorchBusy() {
		return preview.isSwitching();
	}

	@Override
	public void setTorch(boolean enabled) {
		preview.setTorchEnabled(enabled);
	}

	@Override
	public boolean isTorchAvailable() {
		return preview.isTorchSupported();
	}

	@Override
	public boolean isCameraAvailable(int position) {
		return preview.isCameraAvailable(position);
	}

	/**
	 * Decodes the luminance (Y) plane of the NV21 frame and shows the result. Asks for an
	 * auto-focus while nothing is read.
	 */
	@Override
	public boolean processFrame(byte[] frameData, Camera cameraDevice) {
		int w = preview.getPreviewWidth();
		int h = preview.getPreviewHeight();
		result.frame = result.lastFrame = ++frame;
		// Reset first, so a failed decode reports no codes.
		result.recognized = false;
		result.codes = noCodes;
		try {
			Result decoded = reader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(frameData, w, h, 0, 0, w, h, false))));
			result.recognized = true;
			result.data = decoded.getText();
			BarcodeFormat format = decoded.getBarcodeFormat();
			// Example: QR_CODE gives QR, EAN_13 gives EAN13 and CODE_128 gives CODE128.
			result.symbology = format == BarcodeFormat.QR_CODE ? "QR" : format.name().replace("_", "");
			locate(decoded.getResultPoints(), w, h);
			result.codes = oneCode;
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Reset in finally, so a failed decode leaves no reader state for the next frame.
			reader.reset();
		}
		overlay.showScanResult(result);
		return !result.recognized;
	}

	// Sets the code's place from ZXing's points (frame pixels): its size along the frame axes, its
	// angle, and its centre turned with the display and scaled to the overlay.
	private void locate(ResultPoint[] points, int w, int h) {
		float minX = w, minY = h, maxX = 0, maxY = 0;
		for (ResultPoint p : points) {
			minX = Math.min(minX, p.getX());
			maxX = Math.max(maxX, p.getX());
			minY = Math.min(minY, p.getY());
			maxY = Math.max(maxY, p.getY());
		}
		code.likelihood = 5;
		// Example: points (100, 200) and (300, 200) give width 200 and height max(0, 100) = 100.
		code.width = (int) (maxX - minX);
		// a linear code gives points on one line only, so it gets half its width as height
		code.height = (int) Math.max(maxY - minY, (maxX - minX) / 2);
		// With more than two points the angle runs from point 1 to point 2, otherwise from point 0
		// to point 1, and fewer than two points give 0. Two points on a horizontal line give
		// atan2(0, 200) = 0.
		int i = points.length > 2 ? 1 : 0;
		code.rotation = points.length < 2 ? 0 : Math.atan2(points[i + 1].getY() - points[i].getY(), points[i + 1].getX() - points[i].getX());

		float fx = (minX + maxX) / 2 / w;
		float fy = (minY + maxY) / 2 / h;
		float x, y;
		// Turns the centre fraction with the display: at 90, a centre at fx 0.25, fy 0.5 becomes x
		// 0.5, y 0.25. Any orientation other than 90, 180 or 270 keeps the centre as it is.
		switch (preview.getDisplayOrientation()) {
		case 90:
			x = 1 - fy;
			y = fx;
			break;
		case 180:
			x = 1 - fx;
			y = 1 - fy;
			break;
		case 270:
			x = fy;
			y = 1 - fx;
			break;
		default:
			x = fx;
			y = fy;
		}
		// Scaled by the overlay's current size, so before layout, when width and height are 0, the
		// centre is (0, 0).
		code.x = (int) (x * overlay.getWidth());
		code.y = (int) (y * overlay.getHeight());
	}

	@Override
	public void applyLayout(RelativeLayout.LayoutParams layout) {
	}

	@Override
	public void onPreviewStarted() {
	}

	@Override
	public void onPreviewStopped() {
	}
}
