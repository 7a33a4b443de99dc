/*
 * Dialog button handler that only cancels the dialog, which also fires any cancel listener
 * registered on that dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class CancelFilterListener implements DialogInterface.OnClickListener {
	
	final CategoryProductsActivity activity;
	
	CancelFilterListener(CategoryProductsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
