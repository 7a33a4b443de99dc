/*
 * Button handler for the merchants screen that only cancels its dialog, leaving the activity and
 * its state unchanged.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class MerchantsEmptySearchDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantsActivity activity;

    MerchantsEmptySearchDialogListener(MerchantsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
