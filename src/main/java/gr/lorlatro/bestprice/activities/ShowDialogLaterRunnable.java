package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

class ShowDialogLaterRunnable implements Runnable {

    final SearchProductsActivity activity;

    ShowDialogLaterRunnable(SearchProductsActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        // emptySearchDialog is read when this runs, not when it is posted. If it is null, nothing is
        // shown.
        Dialog dialog = activity.emptySearchDialog;
        if (dialog != null) {
            dialog.show();
        }
    }
}
