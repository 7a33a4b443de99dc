/*
 * Shows the merchants activity's networkErrorDialog if it exists; when the dialog is still null,
 * running this has no effect.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

class ShowMerchantsErrorDialogRunnable implements Runnable {

    final MerchantsActivity activity;

    ShowMerchantsErrorDialogRunnable(MerchantsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Dialog dialog = activity.networkErrorDialog;
        if (dialog != null)
            dialog.show();
    }
}
