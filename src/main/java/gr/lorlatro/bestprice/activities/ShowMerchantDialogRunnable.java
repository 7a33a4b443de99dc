/*
 * Shows the merchant activity's emptySearchDialog when it has been created; if it is null, run
 * does nothing.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

class ShowMerchantDialogRunnable implements Runnable {

    final MerchantActivity activity;

    ShowMerchantDialogRunnable(MerchantActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Dialog dialog = activity.emptySearchDialog;
        if (dialog != null)
            dialog.show();
    }
}
