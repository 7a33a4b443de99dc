/*
 * Runnable that shows ProductActivity's network error dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

/**
 * Shows the activity's current networkErrorDialog. It does nothing while none has been built.
 */
class ShowProductErrorDialogRunnable implements Runnable {

    final ProductActivity activity;

    ShowProductErrorDialogRunnable(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Read once, so the null check and show() use the same dialog even if the field is
        // reassigned between them.
        Dialog dialog = activity.networkErrorDialog;
        if (dialog != null) {
            dialog.show();
        }
    }
}
