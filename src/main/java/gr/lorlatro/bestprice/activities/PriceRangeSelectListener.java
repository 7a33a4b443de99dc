/*
 * Applies a price range picked in a dialog: both bounds are reset to zero, set from the first
 * checked value, and a search is flagged as pending while the filter reload is queued.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.client.responses.FilterValue;

import java.util.ArrayList;

class PriceRangeSelectListener implements DialogInterface.OnClickListener {
    final SearchProductsActivity activity;
    private final ArrayList<FilterValue> values;

    PriceRangeSelectListener(SearchProductsActivity activity, ArrayList<FilterValue> values) {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Bounds are cleared first, so with nothing checked both minPrice and maxPrice stay 0L.
        activity.minPrice = 0L;
        activity.maxPrice = 0L;

        for (FilterValue item : values) {
            if (item.isChecked()) {
                activity.minPrice = item.getMin();
                activity.maxPrice = item.getMax();
                // Only the first checked value counts; any later checked values are ignored.
                break;
            }
        }

        // searchPending stays true even if the executor is shut down and no reload is queued.
        activity.searchPending = true;
        if (!activity.executor.isShutdown()) {
            activity.executor.execute(activity.loadFiltersTask);
        }
        dialog.dismiss();
    }
}
