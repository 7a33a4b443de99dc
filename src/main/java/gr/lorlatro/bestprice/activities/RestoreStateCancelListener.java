package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class RestoreStateCancelListener implements DialogInterface.OnCancelListener {
    final SearchProductsActivity activity;

    RestoreStateCancelListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling rolls every search setting back to the saved snapshot. This includes the
        // filters response, so choices made since the snapshot are discarded.
        activity.sortOrder = activity.savedSortOrder;
        activity.minPrice = activity.savedMinPrice;
        activity.maxPrice = activity.savedMaxPrice;
        activity.categoryId = activity.savedCategoryId;
        activity.categoryTitle = activity.savedCategoryTitle;
        activity.filtersResponse = activity.savedFiltersResponse;
    }
}
