package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

/**
 * @category click listeners
 * Cancels the dialog and closes the activity. 
 */
class CancelAndFinishListener implements DialogInterface.OnClickListener {
	
	final CategoryProductsActivity activity;
	
	/**
	 * constructor
	 * @param activity the caller
	 */
	CancelAndFinishListener(CategoryProductsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel is called before finish so the dialog's cancel listeners run and it is not left
		// attached to a finishing activity.
		dialog.cancel();
		activity.finish();
	}
}
