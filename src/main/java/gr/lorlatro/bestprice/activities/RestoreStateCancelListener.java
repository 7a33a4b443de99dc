/*
 * When a dialog is cancelled, copies the saved previous sorting, price bounds, category id and
 * title, and filters back into the activity's current fields.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class RestoreStateCancelListener implements DialogInterface.OnCancelListener {
    final SearchProductsActivity activity;

    RestoreStateCancelListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.sorting = activity.previousSorting;
        activity.minPrice = activity.previousMinPrice;
        activity.maxPrice = activity.previousMaxPrice;
        activity.categoryId = activity.previousCategory;
        activity.categoryDesc = activity.previousCategoryDesc;
        // The saved filters object itself is reassigned, not copied.
        activity.currentFilters = activity.previousFilters;
    }
}
