/*
 * Handles a tap in the category picker by copying the tapped category's id and title into the
 * search activity, flagging a pending search, queueing the filter reload and closing the picker.
 */
package gr.lorlatro.bestprice.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class CategorySelectListener implements AdapterView.OnItemClickListener {
    final SearchProductsActivity activity;
    private final AlertDialog dialog;

    CategorySelectListener(SearchProductsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes activity.categories directly, so that list must match the adapter rows
        // in order.
        activity.categoryId = activity.categories
                .get(position).getCatId();

        activity.categoryDesc = activity.categories
                .get(position).getTitle();

        activity.searchPending = true;
        // A shut-down executor is skipped, which avoids a rejected task, but searchPending stays
        // set.
        if (!activity.executor.isShutdown()) {
            activity.executor.execute(activity.loadFiltersTask);
        }
        dialog.dismiss();
    }
}
