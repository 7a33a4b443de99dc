/*
 * Handles the Ok button of the camera-access error dialog, which only dismisses the dialog.
 */
package com.zalreren.camera;

import android.content.DialogInterface;

class CameraErrorListener
	implements DialogInterface.OnClickListener {
	final CameraHandler handler;

	CameraErrorListener(CameraHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
