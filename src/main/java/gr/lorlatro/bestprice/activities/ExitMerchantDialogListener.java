/*
 * Dialog button listener that cancels the dialog and then finishes the merchant activity, so one
 * press closes both the dialog and the screen.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class ExitMerchantDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantActivity activity;

    ExitMerchantDialogListener(MerchantActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
