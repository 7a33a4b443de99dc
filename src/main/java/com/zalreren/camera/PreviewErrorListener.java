/*
 * Handles the Ok button of the preview-start error dialog, which only dismisses the dialog.
 */
package com.zalreren.camera;

import android.content.DialogInterface;

class PreviewErrorListener
	implements DialogInterface.OnClickListener {
	final CameraHandler handler;

	PreviewErrorListener(CameraHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
