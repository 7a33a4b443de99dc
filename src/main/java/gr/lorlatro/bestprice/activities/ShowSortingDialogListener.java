/*
 * Click handler that swaps an open dialog for a freshly built sorting dialog, which it stores in
 * the activity's sortingDialog field.
 */
package gr.lorlatro.bestprice.activities;

import android.app.AlertDialog;
import android.view.View;

class ShowSortingDialogListener implements View.OnClickListener {
    final SearchProductsActivity activity;
    /**
     * The dialog that was open when the listener was made; each click dismisses it.
     */
    private final AlertDialog dialog;

    ShowSortingDialogListener(SearchProductsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The current dialog closes, and a new sorting dialog is built on every click instead of
        // reusing the previous one.
        dialog.dismiss();
        activity.sortingDialog = activity.createSortingDialog(activity);
        activity.sortingDialog.show();
    }
}
