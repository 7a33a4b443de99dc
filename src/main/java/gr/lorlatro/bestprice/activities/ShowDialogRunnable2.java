package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

/**
 * Shows the activity's current alertDialog. It does nothing while none has been built.
 */
class ShowDialogRunnable2 implements Runnable {

    final ProductActivity activity;

    ShowDialogRunnable2(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog dialog = activity.networkErrorDialog;
        if (dialog != null) {
            dialog.show();
        }
    }
}
