package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

/**
 * @category cancel listeners
 * When the dialog is cancelled, this listener restores the sort order, the price range
 * and the filters to their previous values.
 */
class RestoreFilterStateListener implements DialogInterface.OnCancelListener {
	
	final CategoryProductsActivity activity;
	
	/**
	 * constructor
	 * @param activity
	 * the caller
	 */
	RestoreFilterStateListener(CategoryProductsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// The previous* fields hold the values to revert to. All four revert together, so a
		// half-edited sort, price or filter state is never kept.
		activity.sorting = activity.previousSorting;
		activity.minPrice = activity.previousMinPrice;
		activity.maxPrice = activity.previousMaxPrice;
		activity.filters = activity.previousFilters;		
	}
	
}
