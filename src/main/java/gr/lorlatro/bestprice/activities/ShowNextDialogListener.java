package gr.lorlatro.bestprice.activities;

import android.app.AlertDialog;
import android.view.View;

/**
 * @category click listeners
 * This listener dismisses the given dialog and shows a newly created next dialog.
 */
class ShowNextDialogListener implements View.OnClickListener {
	
	private final AlertDialog dialog;
	
	final CategoryProductsActivity activity;
	
	/**
	 * constructor
	 * @param parent the caller
	 * @param dialog 
	 * the dialog to dismiss
	 */
	ShowNextDialogListener(CategoryProductsActivity parent, AlertDialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// dismiss() rather than cancel(), so cancel listeners that revert state or reopen the
		// filter dialog do not fire.
		dialog.dismiss();
		// A new dialog is built on every click and stored in sortingDialog, replacing any earlier
		// one.
		activity.sortingDialog = activity.createSortingDialog(activity);
		activity.sortingDialog.show();	
		
	}
	
}
