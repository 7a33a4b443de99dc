package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

/**
 * @category click listeners
 * This listener just cancels the dialog.
 */
class CancelOnClickListener implements DialogInterface.OnClickListener {
	
	final CategoryProductsActivity activity;
	
	/**
	 * constructor
	 * @param activity
	 * the caller
	 */
	CancelOnClickListener(CategoryProductsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() so the dialog's OnCancelListener, such as one restoring previous values, still
		// runs.
		dialog.cancel();
	}
}
