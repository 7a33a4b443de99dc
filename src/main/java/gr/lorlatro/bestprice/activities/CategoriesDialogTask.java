package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

/**
 * @category routines
 * This routine shows the errorDialog of CategoriesActivity, if it exists.
 */
class CategoriesDialogTask implements Runnable {
	
	final CategoriesActivity activity;
	
    /**
     * constructor
     * @param activity
     * the caller
     */
	CategoriesDialogTask(CategoriesActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// The field is read once, so the null check and show() act on the same reference even if
		// the field is cleared between them.
		Dialog dialog = activity.errorDialog;
		if (dialog != null)
			dialog.show();		
	}
	
}
