/*
 * Wraps the showing of CategoryProductsActivity's empty search dialog in a Runnable, so the call
 * can be passed wherever a Runnable is taken.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

/**
 * @category routines
 * This task shows the emptySearchDialog of CategoryProductsActivity, if it exists.
 */
class ShowCategoryEmptySearchDialogTask implements Runnable {
	
	/**
	 * Fixed at construction, while its dialog field is read fresh on each run.
	 */
	final CategoryProductsActivity activity;
	
    /**
     * constructor
     * @param activity the caller
     */
    ShowCategoryEmptySearchDialogTask(CategoryProductsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// The field is read once, so the null check and show() act on the same reference. This
		// must run on the UI thread.
		Dialog dialog = activity.emptySearchDialog;
		if (dialog != null)
			dialog.show();		
	}
	
}
