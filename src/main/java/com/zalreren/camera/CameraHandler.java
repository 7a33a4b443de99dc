/*
 * Runs dialog and layout work on the handler's thread, driven by message codes that the camera
 * open thread posts with the preview as payload. Codes 1 and 2 show and dismiss one shared static
 * progress dialog, codes 3 and 5 show error alerts, and code 4 lays out the preview.
 */
package com.zalreren.camera;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class CameraHandler
	extends Handler {

	@Override
	public void handleMessage(Message message) {
		CameraPreview view = (CameraPreview)message.obj;

		if(message.what == 1) {
			// Code 1 is posted on every retry round, so this check keeps dialogs from stacking;
			// clearing it on code 2 lets a later wait show one again.
			if(CameraPreview.progressDialog == null)
				CameraPreview.progressDialog = ProgressDialog.show(view.getContext(), "Waiting for Camera", "Media server died, waiting for it to restart...", true, false);
		} else if(message.what == 2) {
			if(CameraPreview.progressDialog != null) {
				CameraPreview.progressDialog.dismiss();
				CameraPreview.progressDialog = null;
			}
		} else if (message.what == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

			builder.setTitle("Camera Error");
			builder.setMessage("The device failed to give access to the camera.");
			builder.setNeutralButton("Ok", new CameraErrorListener(this));
			builder.create().show();
		} else if (message.what == 4) {
			view.layoutPreview();
		} else if (message.what == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

			builder.setTitle("Camera Error");
			builder.setMessage("The camera failed to start the preview.");
			builder.setNeutralButton("Ok", new PreviewErrorListener(this));
			builder.create().show();
		}
	}

}
