/*
 * Shows the merchant activity's networkErrorDialog if it exists; when the dialog is still null,
 * running this has no effect.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

class ShowMerchantErrorDialogRunnable implements Runnable {

    final MerchantActivity activity;

    ShowMerchantErrorDialogRunnable(MerchantActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Dialog dialog = activity.networkErrorDialog;
        if (dialog != null)
            dialog.show();
    }
}
