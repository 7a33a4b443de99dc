/*
 * Dialog button handler that cancels the dialog and then finishes the home activity, closing that
 * screen.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;
	
	ExitDialogClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.activity.finish();
	}
}
