/*
 * Gives the camera-switch button a pressed look by showing the pressed bitmap from the settings on
 * touch down and the normal bitmap on release.
 */
package com.zenberix.scanditsdk.view;

import android.view.MotionEvent;
import android.view.View;

import com.zenberix.scanditsdk.ScanSettings;

class CameraSwitchTouchListener implements View.OnTouchListener {
    
    final ScanOverlayView scanView;
    final ScanSettings scanSettings;
    
    CameraSwitchTouchListener(ScanOverlayView scanView, ScanSettings scanSettings) {
        super();
        this.scanView = scanView;
        this.scanSettings = scanSettings;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	scanView.cameraSwitchButton.setImageBitmap(scanSettings.getCameraSwitchPressedImage(scanView.getContext()));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        	scanView.cameraSwitchButton.setImageBitmap(scanSettings.getCameraSwitchImage(scanView.getContext()));
        }

        // Returning false leaves the event unconsumed, so the button still handles it and the
        // click listener that performs the switch still fires.
        return false;
	}
}
