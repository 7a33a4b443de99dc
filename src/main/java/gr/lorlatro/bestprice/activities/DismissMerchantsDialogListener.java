/*
 * Dialog button listener for the merchants list screen that cancels the dialog and does nothing to
 * the activity.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class DismissMerchantsDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantsActivity activity;

    DismissMerchantsDialogListener(MerchantsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
