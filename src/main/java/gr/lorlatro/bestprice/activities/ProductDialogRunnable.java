/*
 * Shows ProductActivity's price alert dialog when run.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

/**
 * Shows the activity's price alert dialog. It does nothing once the dialog has been released.
 */
class ProductDialogRunnable implements Runnable {

    final ProductActivity activity;

    ProductDialogRunnable(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Read once into a local, so the null check and show() act on the same dialog even if the
        // field changes meanwhile.
        Dialog dialog = activity.priceAlertDialog;
        if (dialog != null) {
            dialog.show();
        }
    }
}
