/*
 * Handles a tap in the filter list dialog of the category products screen. It picks the tapped
 * filter from activity.filters and swaps the list dialog for a dialog built for that filter.
 */
package gr.lorlatro.bestprice.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import gr.lorlatro.bestprice.client.responses.Filter;

class CategoryProductsFilterItemClickListener implements AdapterView.OnItemClickListener {
	final private AlertDialog dialog;
	
	final CategoryProductsActivity activity;
	
	CategoryProductsFilterItemClickListener(CategoryProductsActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is not a filter, so it is ignored and row n maps to filter n-1. For example,
		// position 3 reads getFilters().get(2).
		if (position > 0) {
			// The rows after the first must mirror getFilters() in order; a row past the end of
			// that list throws.
			Filter filter = activity.filters.getFilters().get(position-1);
			// A filter with no type is ignored, as in the search screen's filter dialog.
			if (filter.getType() == null)
				return;
	        // Price filters open the price-range dialog and every other type opens the values
	        // dialog. The current dialog is dismissed, not cancelled, so no cancel listener runs.
	        if (filter.getType().equals("price")) {
	        	// The new dialog is kept on the activity, replacing any earlier one; the type
	        	// check is exact, so "Price" takes the values branch.
	        	activity.alternateFilterValuesDialog = activity.createFilterValuesDialogAlt(activity,
					filter.getTitle(), filter.getValues(), filter.getType());
	        	dialog.dismiss();
	        	activity.alternateFilterValuesDialog.show();
	        } else {
	            activity.filterValuesDialog = activity.createFilterValuesDialog(activity,
						filter.getTitle(), filter.getValues(), filter.getType());
	        	dialog.dismiss();
	        	activity.filterValuesDialog.show();
	        }
		}
	}
}
