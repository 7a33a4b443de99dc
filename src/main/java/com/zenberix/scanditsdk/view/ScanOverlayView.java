/*
 * Draws the scanning UI above the camera preview and turns scan results into feedback.
 * showScanResult moves the animated viewfinder to the best-matching code. For a recognized code it
 * also beeps, vibrates and posts a message that ScanHandler turns into a didScanBarcode call to
 * the registered listeners. The torch and camera-switch buttons are built on the first
 * dispatchDraw and laid out again on every draw from the ScanSettings geometry. The small listener
 * classes reach back into this view's package-private fields such as scanner, torchMode,
 * searchField and the buttons.
 */
package com.zenberix.scanditsdk.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.Vector;

import com.zenberix.scanditsdk.BarcodeResult;
import com.zenberix.scanditsdk.ScanSettings;
import com.zenberix.scanditsdk.ScannedCode;
import com.zenberix.scanditsdk.Scanner;
import com.zenberix.scanditsdk.callback.ScanListener;
import com.zenberix.scanditsdk.callback.ScanOverlay;
import com.zenberix.scanditsdk.view.animation.RotatedImageButton;
import com.zalreren.camera.CameraUtils;
import com.zalreren.camera.DisplayUtils;

/**
 * Overlay placed over the camera preview. It holds the animated viewfinder, an optional search bar
 * and the torch and camera-switch buttons. As a ScanOverlay it collects ScanListeners and
 * forwards events to them by method name.
 */
public class ScanOverlayView extends RelativeLayout implements ScanOverlay {

	/**
	 * Registered listeners, kept free of duplicates by addListener; invokeListeners walks them by
	 * index.
	 */
	private Vector<ScanListener> listeners;
	
	/**
	 * Beep player, null until loadBeepSound finds a non-zero sound id; while it is null no beep is
	 * played.
	 */
	private MediaPlayer beepPlayer = null;
	/**
	 * Vibration length in ms; the vibrator stays null unless the constructor got a positive
	 * length, and a null vibrator turns vibration off.
	 */
	private long vibrateMillis;
	private Vibrator vibrator;
		
	ImageButton torchButton;
	ImageButton cameraSwitchButton;
	/**
	 * True until the first dispatchDraw creates the buttons; until then torchButton and
	 * cameraSwitchButton are null.
	 */
	private boolean buttonsPending = true;
	
	private ViewfinderLayout barcodeOverlay;
	private RelativeLayout searchBar;
	EditText searchField;
	ImageButton searchButton;

	/**
	 * Scanner asked for torch and camera availability and driven by the torch and camera-switch
	 * listeners.
	 */
	Scanner scanner;	

	/**
	 * Last recognized code and its symbology, written by showScanResult and read later by
	 * ScanHandler.
	 */
	String lastBarcode = "";
	String lastBarcodeType = "";
	
	/**
	 * Shared with TorchClickListener, which flips it, and with TorchTouchListener and
	 * createButtons, which pick images from it.
	 */
	int torchMode;
	/**
	 * A no-argument Handler binds to the constructing thread's looper, so didScanBarcode reaches
	 * listeners on that thread.
	 */
	private Handler handler = new ScanHandler(this);

	/**
	 * Adds the full-size viewfinder layout first and a transparent full-size layer above it; the
	 * buttons and search bar are added later, so they sit on top of both.
	 */
	public ScanOverlayView(final Context context, Scanner scanner, long vibrateMillis) {
		super(context);
		
		this.scanner = scanner;
		// set up vibration feedback
		if (vibrateMillis > 0) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			this.vibrateMillis = vibrateMillis;
		}
		
		listeners = new Vector<ScanListener>();
		
		System.gc();
				
		// now we create the overlay over the camera preview
		{			
			// and the barcode overlay
			barcodeOverlay = new ViewfinderLayout(getContext());
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			addView(barcodeOverlay, rp);
			
			// torch mode (1 = off)
			torchMode = 1;
		
			
			RelativeLayout overlay = new RelativeLayout(context);
			rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			overlay.setBackgroundColor(Color.TRANSPARENT);
			addView(overlay, rp);
		}		
	}

	public void setTorchButtonAlpha(int a)
	{
	}
	
	/**
	 * Replaces the beep player with one for the sound id in the settings and releases the old
	 * player first; an id of 0 leaves the current player in place.
	 */
	public void loadBeepSound()
	{
		ScanSettings ss = ScanSettings.getInstance(getContext());
        int soundId = ss.getBeepSoundId();
        
        if (soundId != 0) {
        	if (beepPlayer != null) {
        		beepPlayer.release();
        	}
        	beepPlayer = MediaPlayer.create(getContext(), soundId);        	
        }
	}
	
	protected int getTorchMode() {
	    return torchMode;
	}
	
	public void startBarcodeOverlay() {
		if (barcodeOverlay != null) barcodeOverlay.startAnimating();
	}
	
	public void stopBarcodeOverlay() {
		if (barcodeOverlay != null) barcodeOverlay.stopAnimating();
	}
	

	/**
	 * Adds the bar only when it is asked for, none exists yet and the settings are not rotated;
	 * asking to hide it removes an existing bar, and a repeated call with the same flag does
	 * nothing.
	 */
	@Override
	public void showSearchBar(boolean hasSearchField) {
		ScanSettings ss = ScanSettings.getInstance(getContext());
		
		if (hasSearchField && searchBar == null && !ss.isRotated()) {
		
			// add searchbar
			searchBar = new RelativeLayout(getContext());
			searchButton = new ImageButton(getContext());
			searchButton.setImageBitmap(ss.getSearchButtonImage(getContext()));
			searchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The button starts 0 wide, so it stays hidden until SearchTextWatcher widens it for
			// non-empty text.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			searchBar.addView(searchButton, rlp);
			searchButton.setId(1234);
			searchButton.setOnClickListener(new ManualSearchClickListener(this));
			
			searchField = new EditText(getContext()); 
			searchField.setHint(ss.getSearchBarPlaceholderText());
			searchField.setInputType(ss.getSearchBarKeyboardType());
			searchField.setLines(1);
			searchField.setEllipsize(TextUtils.TruncateAt.END);
			rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    // Placing the field to the left of the button needs the button's id, which is why
		    // setId runs before this rule.
		    rlp.addRule(RelativeLayout.LEFT_OF, searchButton.getId());
			searchBar.addView(searchField, rlp);
			searchField.addTextChangedListener(new SearchTextWatcher(this));
			searchField.setOnKeyListener(new SearchKeyListener(this));

			rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			addView(searchBar, rlp);
			
			requestChildFocus(null, null);			
		} else if (!hasSearchField && searchBar != null) {

			removeView(searchBar);
			searchBar = null;
		}		
	}
	
	public void clearSearchField() {
		if (searchField != null) {
			searchField.setText("");
		}
	}

	public void setInfoBannerY(float y) {
	}
	
	public void setTextForMostLikelyBarcodeUIElement(String text) {
	}
	
	/**
	 * These three setters only forward the text to ScanSettings; nothing in this class reads it
	 * back.
	 */
	public void setTextForInitialScanScreenState(String text) {
		ScanSettings.getInstance(getContext()).setTextForInitialScanScreenState(text);
	}
	
	public void setTextForBarcodePresenceDetected(String text) {
		ScanSettings.getInstance(getContext()).setTextForBarcodePresenceDetected(text);
	}
	
	public void setTextForBarcodeDecodingInProgress(String text) {
		ScanSettings.getInstance(getContext()).setTextForBarcodeDecodingInProgress(text);
	}
	
	public void setTextIfNoBarcodeWasRecognized(String text) {
	}
	
	public void setTextToSuggestManualEntry(String text) {
	}
	
	public void setTitleMessage(String text) {
	}
	
	public void setLeftButtonCaption(String text) {
	}
	
	public void setLeftButtonCaptionWhenKeypadVisible(String text) {
	}
	
	public void setRightButtonCaption(String text) {
	}
	
	public void setRightButtonCaptionWhenKeypadVisible(String text) {
	}
	
	public void setSearchBarPlaceholderText(String text) {
		ScanSettings.getInstance(getContext()).setSearchBarPlaceholderText(text);
		if (searchBar != null) searchField.setHint(text);
	}
	
	/**
	 * Stores the type for later bars and applies it at once when a field already exists.
	 */
	public void setSearchBarKeyboardType(int type) {
		ScanSettings.getInstance(getContext()).setSearchBarKeyboardType(type);
		if (searchField != null) searchField.setInputType(type);
	}

	/**
	 * The beep and vibrate flags are checked in showScanResult at each feedback, so a change
	 * applies to the next scan.
	 */
	public void setBeepEnabled(boolean enabled) {
		ScanSettings.getInstance(getContext()).setBeepEnabled(enabled);
	}

	public void setVibrateEnabled(boolean enabled) {
		ScanSettings.getInstance(getContext()).setVibrateEnabled(enabled);
	}

	/**
	 * Read in dispatchDraw, so the torch button appears or hides on the next draw.
	 */
	public void setTorchEnabled(boolean enabled) {
		ScanSettings.getInstance(getContext()).setTorchEnabled(enabled);
	}

	/**
	 * The same bitmap is used for the pressed state, so pressing the button shows no change of
	 * image.
	 */
	public void setTorchOffImage(Bitmap image) {
		ScanSettings ss = ScanSettings.getInstance(getContext());
		ss.setTorchOffImage(image);
		ss.setTorchOffPressedImage(image);
	}

	public void setTorchOnImage(Bitmap image) {
		ScanSettings ss = ScanSettings.getInstance(getContext());
		ss.setTorchOnImage(image);
		ss.setTorchOnPressedImage(image);
	}

	public void setCameraSwitchVisibility (int visibility) {
		ScanSettings ss = ScanSettings.getInstance(getContext());
		ss.setCameraSwitchVisibility(visibility);
	}
	
	@Override
	public void addListener(ScanListener listener) {
		// Duplicates are ignored, so each listener is called once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Calls the public method named by method on every listener through reflection. Parameter types
	 * are the runtime classes of args, so a listener must declare exactly those classes, e.g.
	 * (String, String) for didScanBarcode. Null args looks up a no-argument method. A listener
	 * without the method, or one that throws, only prints a stack trace, and the remaining listeners
	 * are still called.
	 */
	public synchronized void invokeListeners(String method, Object args[]) {
		// The parameter types are built once and reused for the lookup on every listener.
		@SuppressWarnings("rawtypes")
		Class types[] = null;
		if (args != null) {
			types = new Class[args.length];		
			for (int i = 0; i < args.length; i++) {
				if (args[i] == null) {
					types[i] = null;
				} else {
					types[i] = args[i].getClass();
				}
			}
		}
		// The method is synchronized on this view, so concurrent invocations run one after
		// another.
		for (int i = 0; i < listeners.size(); i++) {
			ScanListener m = listeners.elementAt(i);
			try {
				Method met = m.getClass().getMethod(method, types);
				met.invoke(m, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 * Hides the soft keyboard, then sends the field text to listeners as didManualSearch with one
	 * String argument.
	 */
	final void performManualSearch() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(searchField.getApplicationWindowToken(), 0);
	    
    	String args[] = new String[1];
    	args[0] = searchField.getText().toString();
    	invokeListeners("didManualSearch", args);
	}

	/**
	 * Picks the first code that passes the likelihood filter and moves the viewfinder to it. For a
	 * recognized result it then records the barcode, gives feedback and updates the result's
	 * feedback fields, which later calls compare against. When no code passes, the viewfinder
	 * counts an empty frame.
	 */
	public void showScanResult(BarcodeResult result) {
		ScanSettings ss = ScanSettings.getInstance(getContext());
				
		boolean found = false;
		for (ScannedCode code : result.codes) {
			if (3 < code.getLikelihood()) {
				// a recognized result needs likelihood 5 or more, otherwise exactly 4
				if (result.recognized ? 4 < code.getLikelihood() : code.getLikelihood() < 5) {
					int viewfinderHeight = code.getHeight();
					// The width is at least the height scaled by the frame's aspect ratio; for a
					// 100x40 code in a 640x480 frame that is 40*640/480 = 53, so the width stays
					// 100.
					int viewfinderWidth = Math.max(code.getWidth(), viewfinderHeight * ss.getFrameWidth() / ss.getFrameHeight());
					int tmp;
					// Width and height are swapped unless the settings are rotated on a release
					// before Honeycomb; in the example above the viewfinder becomes 40 wide and
					// 100 tall.
					if (!ss.isRotated() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						tmp = viewfinderHeight;
						viewfinderHeight = viewfinderWidth;
						viewfinderWidth = tmp;
					}
					if (barcodeOverlay != null) {
						
						// Two-dimensional symbologies get the size as computed, and every other
						// symbology gets 20% more in each dimension, e.g. 40x100 becomes 48x120.
						if (result.symbology.equals("QR") || result.symbology.equals("DATAMATRIX") || result.symbology.equals("GS1-QR") || result.symbology.equals("GS1-DATAMATRIX")) {
							// A stale result resets the viewfinder and passes on only the
							// likelihood, leaving hot spot, size and rotation unset.
							if (!result.stale) {
								barcodeOverlay.setHotSpot(code.getX(), code.getY());
								barcodeOverlay.setViewfinderSize(viewfinderWidth, viewfinderHeight);	
								barcodeOverlay.setTargetRotation(code.getRotation());
								barcodeOverlay.setTargetLikelihood(code.getLikelihood());
								
							} else {
								barcodeOverlay.resetState();
								barcodeOverlay.setTargetLikelihood(code.getLikelihood());
							}
						} else {
							if (!result.stale) {
								barcodeOverlay.setHotSpot(code.getX(), code.getY());
								barcodeOverlay.setViewfinderSize((int) (viewfinderWidth*1.2), (int) (viewfinderHeight*1.2));
								barcodeOverlay.setTargetRotation(code.getRotation());	
								barcodeOverlay.setTargetLikelihood(code.getLikelihood());
							} else {
								barcodeOverlay.resetState();
								barcodeOverlay.setTargetLikelihood(code.getLikelihood());
							}	
						}
					}
					found = true;
					break;
				}
			}
		}
		// Requests a redraw so the viewfinder and the overlay icon reflect the new state.
		invalidate();
	
		if (result.recognized) {
			// A recognized result drives the viewfinder to the top likelihood, whichever code was
			// picked above.
			barcodeOverlay.setTargetLikelihood(5);
			
			String barcode = "";
			// For MSI the stored barcode drops trailing characters according to the mode: mode 0
			// keeps all, modes 3 and 4 drop two, and any other mode drops one, e.g. data 123456
			// under mode 3 gives 1234.
			if (result.symbology.equals("MSI")) {
				int validationMode = ss.getMsiChecksumMode();
				if (validationMode == 0) {
					barcode = result.data.substring(0, result.data.length());
				} else if (validationMode == 3 || validationMode == 4) {
					barcode = result.data.substring(0, result.data.length() - 2);
				} else {
					barcode = result.data.substring(0, result.data.length() - 1);
				}
			} else {
				barcode = result.data;
			}
			lastBarcode = barcode;
			lastBarcodeType = result.symbology;
			
			// check if the feedback should be triggered (if a new frame was calculated or if the scan was restarted)
			if (result.frame == result.lastFrame && (!result.feedbackData.equals(result.data) || System.currentTimeMillis() - result.feedbackTime > 800)) {
				// vibrate/beep for every barcode read (as long as this is still the last frame)
				AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
				
				// Reached only when this frame is the latest and either the code changed or more
				// than 800 ms passed since the last feedback; the same code 500 ms later stays
				// silent, but 900 ms later it gives feedback again.
				int permissionCheck = getContext().getPackageManager().checkPermission(Manifest.permission.VIBRATE, getContext().getPackageName());
			    // Vibration needs a vibrator from the constructor, the setting, the VIBRATE
			    // permission and a ringer that is not silent, so vibrate mode still vibrates.
			    if (vibrator != null && ss.isVibrateEnabled() && (permissionCheck == PackageManager.PERMISSION_GRANTED) && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
    				vibrator.vibrate(vibrateMillis);
    			}
    			
    			// The beep plays only with the ringer in normal mode, so vibrate and silent modes
    			// mute it.
    			if (beepPlayer != null && ss.isBeepEnabled() && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
    				beepPlayer.start();
    			}
    			
    			// notify the listeners of the scanned barcode through the handler
                Message message = handler.obtainMessage(1);
                // Listeners are notified through the handler rather than directly, so they run
                // later on the handler's thread; the message carries no data, and ScanHandler
                // reads lastBarcode when it handles it.
                handler.sendMessage(message);
			}
			
			// These fields are updated on every recognized result, even without feedback, so the
			// 800 ms window counts from the latest sighting; a code kept in view with frames less
			// than 800 ms apart gets feedback once.
			result.feedbackFrame = result.lastFrame;
			result.feedbackData = result.data;
			result.feedbackTime = System.currentTimeMillis();
		}
		if (!found) { // count frames for when no barcode has been highlighted
			barcodeOverlay.countFrame();
		}
	}

	// draw the overlay icon
	private void drawOverlayIcon(Canvas canvas, int width, int height) {
		ScanSettings ss = ScanSettings.getInstance(getContext());
        
        int iconX = 0;
        int iconY = 0;
        
        if (ss.isRotated()) {
        	int cw, ch;
        	cw = ss.getViewfinderHeight(height, width) / 2;
        	ch = ss.getViewfinderWidth(height, width) / 2;
            int cx = (int) (ss.getViewfinderY() * width + cw);
       		iconX = ss.getCustomIconOffsetY() + cx;

	        iconY = (int) (height - (ss.getViewfinderX() * height + ch));
	        
	        iconY -= ss.getCustomIconOffsetX();
        } else {
        	int cw, ch;
        	cw = ss.getViewfinderWidth(width, height) / 2;
        	ch = ss.getViewfinderHeight(width, height) / 2;
            int cx = (int) (ss.getViewfinderX() * width + cw);
	        int cy = (int) (ss.getViewfinderY() * height + ch);
	        if (!ss.hasCustomIconOffset()) {
	        	iconX = ss.getIconOffsetX() + cx;
	        	iconY = ss.getIconOffsetY() + cy;
	        } else {
	        	iconX = ss.getCustomIconOffsetX() + cx;
	        	iconY = ss.getCustomIconOffsetY() + cy;
	        }
        }
        
        // The icon is 38 dp tall, 1.5 times that on large screens, and three times as wide as it
        // is tall; at density 2 that gives 76 px tall and 228 px wide.
        int iconHeight = DisplayUtils.dpToPx(getContext(), 38);
        if (CameraUtils.isLargeScreen(getContext())) {
        	iconHeight *= 1.5;
        }
        
        // Shifts the icon 5 dp up when rotated and 5 dp right otherwise.
        if (ss.isRotated()) {
        	iconY -= DisplayUtils.dpToPx(getContext(), 5);
        } else {
        	iconX += DisplayUtils.dpToPx(getContext(), 5);
        }
        
        int iconWidth = iconHeight*3;
        // When the settings return no bitmap, nothing is drawn.
        Bitmap bitmap = ss.getOverlayIcon(getContext(), iconWidth, iconHeight);
        
        if (bitmap != null) {
	        if (ss.isRotated()) {
	        	drawRotatedBitmap(bitmap, iconX, iconY + iconWidth, iconWidth, iconHeight, false, canvas);
	        } else {
	        	// Unrotated, the icon ends at iconX. Rotated, it is placed at iconY + iconWidth because
	        	// the canvas turns 270 degrees about that corner.
	        	drawRotatedBitmap(bitmap, iconX - iconWidth, iconY, iconWidth, iconHeight, false, canvas);
	        }
        }
    }
	
	/**
	 * The antiAlias argument only sets anti-aliasing. The actual turn follows
	 * ScanSettings.isRotated: 270 degrees about (left, top). save/restore keeps that turn to this
	 * bitmap.
	 */
	public void drawRotatedBitmap(Bitmap bitmap, int left, int top, int width, int height, boolean antiAlias, Canvas canvas)
	{
	    Paint paint = new Paint();
	    paint.setAntiAlias(antiAlias);

	    canvas.save();
	    if (ScanSettings.getInstance(getContext()).isRotated()) canvas.rotate(270, left, top);
	    canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width, top + height), paint);
	    canvas.restore();
	}

	/**
	 * Builds both buttons, using RotatedImageButton when the settings are rotated, and sets their
	 * first images and listeners. It adds them on top of the existing children and leaves their
	 * size and position to dispatchDraw.
	 */
	private void createButtons() {
		ScanSettings ss = ScanSettings.getInstance(getContext());
		
	    if (ss.isRotated()) {
	        torchButton = new RotatedImageButton(getContext());
	    } else {
	        torchButton = new ImageButton(getContext());
	    }
	    torchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    torchButton.setBackgroundColor(Color.TRANSPARENT);
	    
	    // The first image matches the current torchMode, 1 showing the off image and any other
	    // value the on image.
	    if (torchMode == 1) {
            torchButton.setImageBitmap(ss.getTorchOffImage(getContext()));
	    } else {
            torchButton.setImageBitmap(ss.getTorchOnImage(getContext()));
	    }

		torchButton.setOnTouchListener(new TorchTouchListener(this, ss));
		torchButton.setOnClickListener(new TorchClickListener(this, ss));
	    addView(torchButton);
	    
	    if (ss.isRotated()) {
	    	cameraSwitchButton = new RotatedImageButton(getContext());
	    } else {
	    	cameraSwitchButton = new ImageButton(getContext());
	    }
	    cameraSwitchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    cameraSwitchButton.setBackgroundColor(Color.TRANSPARENT);
	    cameraSwitchButton.setImageBitmap(ss.getCameraSwitchImage(getContext()));
		cameraSwitchButton.setOnTouchListener(new CameraSwitchTouchListener(this, ss));
		cameraSwitchButton.setOnClickListener(new CameraSwitchClickListener(this));
		addView(cameraSwitchButton);
	    
	}
	
	/**
	 * Draws the children first, then on every draw updates button visibility and layout and draws
	 * the icon. The layout uses getWidth and getHeight, so it follows size changes.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void dispatchDraw(Canvas canvas) {
		ScanSettings ss = ScanSettings.getInstance(getContext());
		
		super.dispatchDraw(canvas);
		
		// create the buttons once, on the first draw
		if (buttonsPending) {
			createButtons();
			buttonsPending = false;
		}
		
		// The torch button shows only when the scanner has a torch and the settings allow it; GONE
		// also removes it from the layout.
		if (scanner.isTorchAvailable() && ss.isTorchEnabled()) {
			torchButton.setVisibility(View.VISIBLE);
		} else {
			torchButton.setVisibility(View.GONE);
		}
		
		// Preference 1 shows the switch only on large screens, 2 shows it in every case, and any
		// other value hides it; both cameras must also exist.
		int pref = ss.getCameraSwitchVisibility();
		boolean showSwitch;
		if (pref == 1) {
			showSwitch = CameraUtils.isLargeScreen(getContext());
		} else if (pref == 2) {
			showSwitch = true;
		} else {
			showSwitch = false;
		}
		
		if (scanner.isCameraAvailable(Camera.CameraInfo.CAMERA_FACING_BACK) && scanner.isCameraAvailable(Camera.CameraInfo.CAMERA_FACING_FRONT) && showSwitch) {
			cameraSwitchButton.setVisibility(View.VISIBLE);
		} else {	
			cameraSwitchButton.setVisibility(View.GONE);
		}
		
		OverlayGeometry geometry;
	    int buttonHeight;
	    int buttonWidth;  
	    int offsetY;
	    int offsetX;
	    
		geometry = ss.getTorchButtonGeometry();
	    
	    // buttonHeight comes from geometry.height in dp and buttonWidth from the aspect ratio. E.g.
	    // geometry 60x40 at density 2 gives buttonHeight = 80 px and buttonWidth = 120 px, a button
	    // 120 wide and 80 tall.
	    buttonHeight = DisplayUtils.dpToPx(getContext(), geometry.height);
	    buttonWidth = (int) ((float) geometry.width / geometry.height * buttonHeight);
	    // Offsets are fractions of the view size; geometry.y 0.05 on a view 1000 px tall gives 50
	    // px, pushed down by the search bar's height while the bar is shown.
	    offsetY = (int) (getHeight() * geometry.y);
	    if (searchBar != null) {
	    	offsetY += searchBar.getHeight();
	    }
	    offsetX = (int) (getWidth() * geometry.x);
	    
	    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	    
		// When rotated the axes swap: the Y offset becomes a left margin and the X offset a bottom
		// margin, so the torch is placed from the bottom-left corner.
		if (ss.isRotated()) {
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    rlp.leftMargin = offsetY;
		    rlp.bottomMargin = offsetX;
		} else {
		    rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        rlp.topMargin = offsetY;
	        rlp.leftMargin = offsetX;
		}
	    
	    torchButton.setPadding(0, 0, 0, 0);
	    torchButton.setLayoutParams(rlp);
	    
		geometry = ss.getCameraSwitchButtonGeometry();
	    
	    buttonHeight = DisplayUtils.dpToPx(getContext(), geometry.height);
	    buttonWidth = (int) ((float) geometry.width / geometry.height * buttonHeight);
	    offsetY = (int) (getHeight() * geometry.y);
	    if (searchBar != null) {
	    	offsetY += searchBar.getHeight();
	    }
	    offsetX = (int) (getWidth() * geometry.x);
		
	    rlp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	    // The switch mirrors the torch: unrotated it hangs from the top-right corner with X as a
	    // right margin, and rotated it is placed from the top-left corner with the offsets
	    // swapped.
	    if (ss.isRotated()) {
	    	rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    	rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    	rlp.leftMargin = offsetY;
	    	rlp.topMargin = offsetX;
	    } else {
	    	rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    	rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    	rlp.topMargin = offsetY;
	    	rlp.rightMargin = offsetX;
	    }
	    
	    cameraSwitchButton.setPadding(0, 0, 0, 0);
	    cameraSwitchButton.setLayoutParams(rlp);
		
	    
	    // draw overlay icon
	    drawOverlayIcon(canvas, getWidth(), getHeight());		
	}
}
