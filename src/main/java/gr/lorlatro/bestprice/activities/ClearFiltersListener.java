/*
 * Dialog button handler that restarts the product list from page 1, queues the products reload on
 * the activity's executor and closes the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class ClearFiltersListener implements DialogInterface.OnClickListener {
    final SearchProductsActivity activity;

    ClearFiltersListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The page and the list are reset together so paging starts over from an empty list.
        activity.page = 1;
        activity.products.clear();

        if (!activity.executor.isShutdown()) {
            activity.executor.execute(activity.loadProductsTask);
        }

        dialog.dismiss();
    }
}
