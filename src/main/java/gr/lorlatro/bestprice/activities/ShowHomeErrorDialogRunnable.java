/*
 * Shows HomeActivity's network error dialog. The field is read at run time, so a dialog built
 * after construction is the one used.
 */
package gr.lorlatro.bestprice.activities;

class ShowHomeErrorDialogRunnable implements Runnable {
	final HomeActivity activity;
	
	ShowHomeErrorDialogRunnable (HomeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * A null dialog is skipped.
	 */
	public void run () {
		if (this.activity.networkErrorDialog != null) {
			this.activity.networkErrorDialog.show();
		}
	}
}
