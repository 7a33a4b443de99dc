package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class DismissMerchantDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantActivity activity;

    DismissMerchantDialogListener(MerchantActivity merchantactivity) {
        activity = merchantactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Closes the dialog only; the merchant activity stays open.
        dialoginterface.cancel();
    }
}
