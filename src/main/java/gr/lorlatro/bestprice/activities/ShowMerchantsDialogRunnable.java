/*
 * Shows the merchants activity's emptySearchDialog when one has been created; if it is null, run
 * does nothing.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

class ShowMerchantsDialogRunnable implements Runnable {

    final MerchantsActivity activity;

    ShowMerchantsDialogRunnable(MerchantsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Dialog dialog = activity.emptySearchDialog;
        if (dialog != null)
            dialog.show();
    }
}
