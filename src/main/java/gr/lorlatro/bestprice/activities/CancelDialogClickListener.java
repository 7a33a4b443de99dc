/*
 * Dialog button handler that cancels its dialog and does nothing else.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	CancelDialogClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
