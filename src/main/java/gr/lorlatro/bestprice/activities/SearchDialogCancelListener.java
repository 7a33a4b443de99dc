/*
 * Dialog button handler for the search dialog that only cancels the dialog and leaves the
 * activity's state as it is.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class SearchDialogCancelListener implements DialogInterface.OnClickListener {

    final SearchProductsActivity activity;

    SearchDialogCancelListener(SearchProductsActivity searchProductsActivity) {
        activity = searchProductsActivity;
    }

	public void onClick(final DialogInterface dialog,
			  final int id) {
		
          dialog.cancel();
  	}
}
