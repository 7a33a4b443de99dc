/*
 * Dialog button listener for the merchant screen that cancels the dialog and leaves the activity
 * open and untouched.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class DismissMerchantDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantActivity activity;

    DismissMerchantDialogListener(MerchantActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
