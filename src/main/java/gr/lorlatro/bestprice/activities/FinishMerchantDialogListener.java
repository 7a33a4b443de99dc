/*
 * Cancels the clicked dialog, then finishes the merchant activity, so the screen closes right
 * after the dialog goes away.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class FinishMerchantDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantActivity activity;

    FinishMerchantDialogListener(MerchantActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
