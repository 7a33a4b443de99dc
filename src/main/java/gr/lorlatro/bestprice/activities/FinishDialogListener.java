/*
 * Dialog button handler that cancels the dialog and then finishes the search activity, closing the
 * screen.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final SearchProductsActivity activity;

    FinishDialogListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
