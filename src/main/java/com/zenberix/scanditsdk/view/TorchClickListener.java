/*
 * Toggles the torch when its button is tapped: it flips the overlay's shared torchMode, switches
 * the light through the scanner and shows the matching bitmap.
 */
package com.zenberix.scanditsdk.view;

import android.graphics.Bitmap;
import android.view.View;

import com.zenberix.scanditsdk.ScanSettings;

class TorchClickListener implements View.OnClickListener {
    
    final ScanOverlayView scanView;
    final ScanSettings scanSettings;
    
    TorchClickListener(ScanOverlayView scanView, ScanSettings scanSettings) {
        super();
        this.scanView = scanView;
        this.scanSettings = scanSettings;
    }

	@Override
	public void onClick(View v) {
		// Taps while the scanner reports the torch as busy are ignored, which leaves mode, light
		// and image unchanged.
		if (!scanView.scanner.isTorchBusy()) {
			Bitmap bitmap;
			// torch mode 1 = off, 2 = on
	    	if (scanView.torchMode == 1) {
	    		scanView.torchMode = 2;
	    		scanView.scanner.setTorch(true);
	            bitmap = scanSettings.getTorchOnImage(scanView.getContext());
	    	} else {
	    		scanView.torchMode = 1;
	    		scanView.scanner.setTorch(false);
	            bitmap = scanSettings.getTorchOffImage(scanView.getContext());
	    	}
	    	
	    	scanView.torchButton.setImageBitmap(bitmap);
		}
	}
}
