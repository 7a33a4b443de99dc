package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.client.responses.FilterValue;

import java.util.ArrayList;

/**
 * @category cancel listeners
 * When the dialog is cancelled, this listener restores the checked values to what
 * they were before and shows the filter dialog again.
 */
class RestoreCheckedFiltersOnCancelListener implements DialogInterface.OnCancelListener {
	
	final CategoryProductsActivity activity;
	
	/**
	 * Both lists hold FilterValue objects. The checked list is live, and the previous list is a
	 * snapshot matched to it by index.
	 */
	private final ArrayList<FilterValue> checkedFilterValues;
	private final ArrayList<FilterValue> previousFilterValues;
	
	/**
	 * constructor
	 * @param parent
	 * the caller
	 * @param checkedFv 
	 * reference holding current list of checked values
	 * @param previousFv copy of checked values before the dialog was opened
	 */
	RestoreCheckedFiltersOnCancelListener(CategoryProductsActivity parent, ArrayList<FilterValue> checkedFv, ArrayList<FilterValue> previousFv) {
		this.activity = parent;
		this.checkedFilterValues = checkedFv;
		this.previousFilterValues = previousFv;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Entry i of the snapshot gives the checked state of entry i. If the lists differ, the
		// first failing index ends the loop and leaves the remaining entries as they are. The
		// filter dialog is shown in every case.
		try {
			for (int i = 0; i < checkedFilterValues.size(); i++) {
				checkedFilterValues.get(i).setChecked(previousFilterValues.get(i).isChecked());
			}
		} catch (Exception e) {}
		activity.filterDialog.show();		
	}
	
}
