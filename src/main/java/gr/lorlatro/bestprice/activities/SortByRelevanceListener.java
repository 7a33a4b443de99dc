package gr.lorlatro.bestprice.activities;

import android.app.AlertDialog;
import android.view.View;

class SortByRelevanceListener implements View.OnClickListener {
    final SearchProductsActivity activity;
    private final AlertDialog dialog;

    SortByRelevanceListener(SearchProductsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Sort code 0 is passed to the search as sortBy.
        activity.sorting = 0;

        // searchPending stays true even when the executor is shut down and no reload is queued.
        activity.searchPending = true;
        if (!activity.executor.isShutdown()) {
            activity.executor.execute(activity.loadFiltersTask);
        }
        dialog.dismiss();
    }
}
