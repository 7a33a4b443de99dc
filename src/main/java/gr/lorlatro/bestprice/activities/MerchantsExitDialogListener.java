package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class MerchantsExitDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantsActivity activity;

    MerchantsExitDialogListener(MerchantsActivity merchantsactivity) {
        activity = merchantsactivity;
    }

    /**
     * Closes the dialog, then leaves the merchants screen.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        activity.finish();
    }
}
