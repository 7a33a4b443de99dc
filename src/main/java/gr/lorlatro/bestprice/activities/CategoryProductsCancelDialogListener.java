/*
 * Button handler for the category products screen that closes the dialog it is attached to,
 * whichever button was pressed, without touching the activity.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class CategoryProductsCancelDialogListener implements DialogInterface.OnClickListener {
	
	final CategoryProductsActivity activity;
	
	CategoryProductsCancelDialogListener(CategoryProductsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() rather than dismiss(), so any OnCancelListener on the dialog also runs.
		dialog.cancel();
	}
}
