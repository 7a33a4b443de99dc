/*
 * Runnable that shows SearchProductsActivity's network error dialog when run.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

class ShowSearchErrorDialogRunnable implements Runnable {
    final SearchProductsActivity activity;

    ShowSearchErrorDialogRunnable(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null network error dialog is skipped silently, so nothing is shown.
        Dialog dialog = activity.networkErrorDialog;
        // Checks the local copy, so show() gets the same dialog that passed the check.
        if (dialog != null) {
            dialog.show();
        }
    }
}
