/*
 * Gives the torch button pressed feedback, choosing between the off and on image sets by the
 * overlay's current torchMode.
 */
package com.zenberix.scanditsdk.view;

import android.view.MotionEvent;
import android.view.View;

import com.zenberix.scanditsdk.ScanSettings;

class TorchTouchListener implements View.OnTouchListener {
    
    final ScanOverlayView scanView;
    final ScanSettings scanSettings;
    
    TorchTouchListener(ScanOverlayView scanView, ScanSettings scanSettings) {
        super();
        this.scanView = scanView;
        this.scanSettings = scanSettings;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	// On touch down the pressed variant of the current mode's image is shown.
	    	if (scanView.torchMode == 1) {
	            scanView.torchButton.setImageBitmap(scanSettings.getTorchOffPressedImage(scanView.getContext()));
	    	} else {
	            scanView.torchButton.setImageBitmap(scanSettings.getTorchOnPressedImage(scanView.getContext()));
	    	}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	if (scanView.torchMode == 1) {
	            scanView.torchButton.setImageBitmap(scanSettings.getTorchOffImage(scanView.getContext()));
	    	} else {
	            scanView.torchButton.setImageBitmap(scanSettings.getTorchOnImage(scanView.getContext()));
	    	}
		}
		// Returning false lets the button handle the event, so after the release
		// TorchClickListener still runs and replaces the image set here with the one for the new
		// mode.
		return false;
	}
}
