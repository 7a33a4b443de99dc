/*
 * Dialog button handler that only cancels the dialog; onClick never reads the stored MainActivity
 * reference.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
