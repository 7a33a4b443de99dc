/*
 * Cancel handler that reopens the activity's filterDialog whenever the dialog it is attached to is
 * cancelled.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class ShowFilterDialogOnCancelListener implements DialogInterface.OnCancelListener {
	
	final CategoryProductsActivity activity;
	
	ShowFilterDialogOnCancelListener(CategoryProductsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.filterDialog.show();
	}
	
}
