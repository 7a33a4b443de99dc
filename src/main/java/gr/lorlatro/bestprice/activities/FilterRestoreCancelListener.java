/*
 * Runs when a filter-values dialog is cancelled: it restores each live value's checked flag from
 * the saved copy at the same position, then reopens the activity's filter list dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.client.responses.FilterValue;

import java.util.ArrayList;

class FilterRestoreCancelListener implements DialogInterface.OnCancelListener {
    final SearchProductsActivity activity;
    private final ArrayList filterValues;
    private final ArrayList originalValues;

    FilterRestoreCancelListener(SearchProductsActivity activity, ArrayList filterValues,
                                ArrayList originalValues) {
        this.activity = activity;
        this.filterValues = filterValues;
        this.originalValues = originalValues;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            // The copy is index-based, so both lists must line up; any exception, for example a
            // shorter originalValues, is swallowed, and the values after that point keep their
            // edited flags.
            for (int i = 0; i < filterValues.size(); i++) {
                ((FilterValue) filterValues.get(i)).setChecked(((FilterValue) originalValues
                        .get(i)).isChecked());
            }
        } catch (Exception ex) {

        }

        activity.filterDialog.show();
    }
}
