/*
 * Toggles the scanner between the front and back cameras when the switch button is tapped, reading
 * and changing camera state through the overlay's scanner field.
 */
package com.zenberix.scanditsdk.view;

import android.hardware.Camera;
import android.view.View;

class CameraSwitchClickListener implements View.OnClickListener {
    
    final ScanOverlayView scanView;
    
    CameraSwitchClickListener(ScanOverlayView scanView) {
        super();
        this.scanView = scanView;
    }

	@Override
	public void onClick(View v) {
		// Taps that arrive while a switch is still in progress are dropped, and any direction
		// other than front switches to front.
		if (!scanView.scanner.isCameraSwitchBusy()) {
			if (scanView.scanner.getCameraFacingDirection() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				scanView.scanner.switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	    	} else {
				scanView.scanner.switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	    	}
		}
	}
}
