/*
 * Dialog button handler that copies the bounds of the first checked price value into the
 * activity's minPrice and maxPrice, then marks the activity as loading, queues loadFiltersTask and
 * dismisses the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.client.responses.FilterValue;

import java.util.ArrayList;

class ApplyPriceRangeListener implements DialogInterface.OnClickListener {
	private final ArrayList filterValues;
	
	final CategoryProductsActivity activity;
	
	ApplyPriceRangeListener(CategoryProductsActivity activity, ArrayList filterValues) {
		this.activity = activity;
		this.filterValues = filterValues;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both bounds are reset to 0 first, so when no value is checked the request goes out with
		// 0 and 0.
		activity.minPrice = 0;
    	activity.maxPrice = 0;
		// The raw list is cast without a check. The break means only the first checked entry
		// counts, and any later checked entry is ignored.
		for (FilterValue value : (ArrayList<FilterValue>)filterValues) {
			if (value.isChecked()) {
				activity.minPrice = value.getMin();
				activity.maxPrice = value.getMax();
				break;
			}
		}
		activity.loading = true;
		if (!activity.executor.isShutdown())
			activity.executor.execute(activity.loadFiltersTask);
		dialog.dismiss();	
	}
}
