/*
 * Handles a tap on the filter list dialog by mapping the row to a filter in
 * activity.currentFilters, building a values dialog for it, closing the list and showing the new
 * dialog. Filters of type "price" get their dialog from createFilterValuesDialog; every other type
 * gets one from createFilterValuesDialogAlt, and each is stored on its own activity field.
 */
package gr.lorlatro.bestprice.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import gr.lorlatro.bestprice.client.responses.Filter;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final SearchProductsActivity activity;
    private final AlertDialog dialog;

    FilterItemClickListener(SearchProductsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // the first row is not a filter
        if (position > 0) {
            // Rows are shifted by one, so row 1 maps to filter index 0; a position past the end of
            // the filter list throws IndexOutOfBoundsException.
            Filter filter = activity.currentFilters
                    .getFilters().get(position - 1);

            if (filter != null) {
                // A null filter or a filter with no type is ignored, and the list dialog stays
                // open.
                if (filter.getType() != null) {
                    if (filter.getType().equals("price")) {
                        activity.filterValuesDialog = activity.createFilterValuesDialog(
                                activity, filter.getTitle(),
                                filter.getValues(), filter.getType());
                        // The list is dismissed before the values dialog is shown, so only one of
                        // the two is on screen.
                        dialog.dismiss();
                        activity.filterValuesDialog.show();
                    } else {
                        activity.filterValuesDialogAlt = activity.createFilterValuesDialogAlt(
                                activity, filter.getTitle(),
                                filter.getValues(), filter.getType());

                        dialog.dismiss();
                        activity.filterValuesDialogAlt.show();
                    }
                }
            }
        }
    }
}
