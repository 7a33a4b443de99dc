/*
 * Holds the overlay settings in one lazily created instance. Layout, colours and frame size are
 * fixed answers; beep, vibrate, torch and the search bar are mutable switches; the button bitmaps
 * are drawn on first request. Each image getter draws its bitmap once and returns the same object
 * afterwards. The torch setters replace that object, so a setter called before the first get means
 * the placeholder is never drawn.
 */
package com.zenberix.scanditsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;

import com.zenberix.scanditsdk.view.OverlayGeometry;

/**
 * Process-wide settings of the scanner overlay. Get it through getInstance. The button images are
 * plain placeholders drawn here: one solid colour per image, pressed states darker, with a word.
 */
public class ScanSettings {

	private static ScanSettings instance = null;

	private Bitmap torchOnImage;
	private Bitmap torchOnPressedImage;
	private Bitmap torchOffImage;
	private Bitmap torchOffPressedImage;
	private Bitmap cameraSwitchImage;
	private Bitmap cameraSwitchPressedImage;
	private Bitmap searchButtonImage;

	/**
	 * Both buttons start 5% from the left and 2% from the top of the overlay, at 60 by 40 dp. The
	 * torch button and the camera switch use separate objects with equal values.
	 */
	private OverlayGeometry torchButtonGeometry = new OverlayGeometry(0.05f, 0.02f, 60, 40);
	private OverlayGeometry cameraSwitchButtonGeometry = new OverlayGeometry(0.05f, 0.02f, 60, 40);
	// 1 shows the camera switch on large screens only, 2 always, anything else never
	private int cameraSwitchVisibility = 2;

	/**
	 * Beep, vibration and torch start enabled until a setter turns them off.
	 */
	private boolean beepEnabled = true;
	private boolean vibrateEnabled = true;
	private boolean torchEnabled = true;

	private String searchBarPlaceholderText = "Enter barcode";
	/**
	 * An InputType class value, so the search field starts with a digits keyboard; the setter
	 * keeps whatever int it is given.
	 */
	private int searchBarKeyboardType = InputType.TYPE_CLASS_NUMBER;

	private String textForInitialScanScreenState = "";
	private String textForBarcodePresenceDetected = "";
	private String textForBarcodeDecodingInProgress = "";

	private ScanSettings() {
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance; later calls return
	 * that instance.
	 */
	public static synchronized ScanSettings getInstance(Context context) {
		if (instance == null) {
			instance = new ScanSettings();
		}
		return instance;
	}

	// a solid image of the given colour with a word in the middle
	private static Bitmap image(int color, String word, int textColor) {
		// Every placeholder is 120 by 80 pixels in 32-bit colour, and each call makes a new
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		Paint paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(24);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// With CENTER alignment, x 60 is the middle of the 120-pixel width. Baseline 48 sets the
		// 24-pixel text a little below the middle of the 80-pixel height, so the glyphs look
		// centred.
		new Canvas(bitmap).drawText(word, 60, 48, paint);
		return bitmap;
	}

	/**
	 * Fixed answers: the overlay is never rotated and always draws its viewfinder.
	 */
	public boolean isRotated() {
		return false;
	}

	public boolean shouldDrawViewfinder() {
		return true;
	}

	public Bitmap getTorchOnImage(Context context) {
		// Drawn on the first call, then returned as the same object until setTorchOnImage replaces
		// it.
		if (torchOnImage == null) torchOnImage = image(Color.rgb(255, 204, 0), "Torch", Color.BLACK);
		return torchOnImage;
	}

	public Bitmap getTorchOnPressedImage(Context context) {
		if (torchOnPressedImage == null) torchOnPressedImage = image(Color.rgb(178, 142, 0), "Torch", Color.BLACK);
		return torchOnPressedImage;
	}

	public Bitmap getTorchOffImage(Context context) {
		if (torchOffImage == null) torchOffImage = image(Color.rgb(96, 96, 96), "Torch", Color.WHITE);
		return torchOffImage;
	}

	public Bitmap getTorchOffPressedImage(Context context) {
		if (torchOffPressedImage == null) torchOffPressedImage = image(Color.rgb(48, 48, 48), "Torch", Color.WHITE);
		return torchOffPressedImage;
	}

	public Bitmap getCameraSwitchImage(Context context) {
		if (cameraSwitchImage == null) cameraSwitchImage = image(Color.rgb(33, 120, 220), "Switch", Color.WHITE);
		return cameraSwitchImage;
	}

	public Bitmap getCameraSwitchPressedImage(Context context) {
		if (cameraSwitchPressedImage == null) cameraSwitchPressedImage = image(Color.rgb(15, 60, 120), "Switch", Color.WHITE);
		return cameraSwitchPressedImage;
	}

	public Bitmap getSearchButtonImage(Context context) {
		// only the 80x40 middle around the word, as the button is a square as high as the search field
		if (searchButtonImage == null) searchButtonImage = Bitmap.createBitmap(image(Color.rgb(40, 160, 70), "Search", Color.WHITE), 20, 20, 80, 40);
		return searchButtonImage;
	}

	/**
	 * No icon is drawn beside the viewfinder.
	 */
	public Bitmap getOverlayIcon(Context context, int width, int height) {
		return null;
	}

	public void setTorchOnImage(Bitmap image) {
		torchOnImage = image;
	}

	public void setTorchOnPressedImage(Bitmap image) {
		torchOnPressedImage = image;
	}

	public void setTorchOffImage(Bitmap image) {
		torchOffImage = image;
	}

	public void setTorchOffPressedImage(Bitmap image) {
		torchOffPressedImage = image;
	}

	/**
	 * The viewfinder is 80% of the view width and 30% of its height, centred: its left and top
	 * edges are at the fractions getViewfinderX and getViewfinderY.
	 */
	public int getViewfinderWidth(int width, int height) {
		// Example for a 1080 by 1920 view: the viewfinder is 864 wide with its left edge at 108,
		// leaving 108 on the right, and 576 high with its top at 672, leaving 672 below. Integer
		// division truncates, so a view 1001 wide gets 800.
		return width * 8 / 10;
	}

	public int getViewfinderHeight(int width, int height) {
		return height * 3 / 10;
	}

	public float getViewfinderX() {
		return 0.1f;
	}

	public float getViewfinderY() {
		return 0.35f;
	}

	/**
	 * The hot spot is the view centre, which is also the viewfinder centre: 0.1 + 0.4 and 0.35 +
	 * 0.15 are both 0.5.
	 */
	public float getScanningHotSpotX() {
		return 0.5f;
	}

	public float getScanningHotSpotY() {
		return 0.5f;
	}

	// white while searching
	public float getViewfinderRed() {
		return 1f;
	}

	public float getViewfinderGreen() {
		return 1f;
	}

	public float getViewfinderBlue() {
		return 1f;
	}

	// green once decoded
	public float getViewfinderDecodedRed() {
		return 0.22f;
	}

	public float getViewfinderDecodedGreen() {
		return 0.8f;
	}

	public float getViewfinderDecodedBlue() {
		return 0.3f;
	}

	/**
	 * A 640 by 480 frame has the same 307200-pixel area that CameraUtils.getPreviewSize aims for.
	 */
	public int getFrameWidth() {
		return 640;
	}

	public int getFrameHeight() {
		return 480;
	}

	public int getIconOffsetX() {
		return 0;
	}

	public int getIconOffsetY() {
		return 0;
	}

	public boolean hasCustomIconOffset() {
		return false;
	}

	public int getCustomIconOffsetX() {
		return 0;
	}

	public int getCustomIconOffsetY() {
		return 0;
	}

	public OverlayGeometry getTorchButtonGeometry() {
		return torchButtonGeometry;
	}

	public OverlayGeometry getCameraSwitchButtonGeometry() {
		return cameraSwitchButtonGeometry;
	}

	public int getCameraSwitchVisibility() {
		return cameraSwitchVisibility;
	}

	public void setCameraSwitchVisibility(int visibility) {
		cameraSwitchVisibility = visibility;
	}

	/**
	 * No beep sound is bundled, so 0.
	 */
	public int getBeepSoundId() {
		return 0;
	}

	public boolean isBeepEnabled() {
		return beepEnabled;
	}

	public void setBeepEnabled(boolean enabled) {
		beepEnabled = enabled;
	}

	public boolean isVibrateEnabled() {
		return vibrateEnabled;
	}

	public void setVibrateEnabled(boolean enabled) {
		vibrateEnabled = enabled;
	}

	public boolean isTorchEnabled() {
		return torchEnabled;
	}

	public void setTorchEnabled(boolean enabled) {
		torchEnabled = enabled;
	}

	/**
	 * MSI codes keep all their characters.
	 */
	public int getMsiChecksumMode() {
		return 0;
	}

	public String getSearchBarPlaceholderText() {
		return searchBarPlaceholderText;
	}

	public void setSearchBarPlaceholderText(String text) {
		searchBarPlaceholderText = text;
	}

	public int getSearchBarKeyboardType() {
		return searchBarKeyboardType;
	}

	public void setSearchBarKeyboardType(int type) {
		searchBarKeyboardType = type;
	}

	/**
	 * Stores the text as given; a null is kept as well.
	 */
	public void setTextForInitialScanScreenState(String text) {
		textForInitialScanScreenState = text;
	}

	public void setTextForBarcodePresenceDetected(String text) {
		textForBarcodePresenceDetected = text;
	}

	public void setTextForBarcodeDecodingInProgress(String text) {
		textForBarcodeDecodingInProgress = text;
	}
}
