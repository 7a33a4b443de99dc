/*
 * Button handler that closes a dialog and ends MerchantsActivity.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class MerchantsExitDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantsActivity activity;

    MerchantsExitDialogListener(MerchantsActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the dialog, then leaves the merchants screen.
     */
    public void onClick(DialogInterface dialog, int which) {
        // Closed first so the dialog window is not left attached to the finishing activity.
        dialog.cancel();
        activity.finish();
    }
}
