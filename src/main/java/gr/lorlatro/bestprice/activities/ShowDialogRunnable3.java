package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

class ShowDialogRunnable3 implements Runnable {
    final SearchProductsActivity activity;

    ShowDialogRunnable3(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null loading dialog is skipped silently, so nothing is shown.
        Dialog dialog = activity.networkErrorDialog;
        if (dialog != null) {
            dialog.show();
        }
    }
}
