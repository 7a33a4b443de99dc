package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class DismissMerchantsDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantsActivity activity;

    DismissMerchantsDialogListener(MerchantsActivity merchantsactivity) {
        activity = merchantsactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Closes the dialog only; the merchants list stays as it is.
        dialoginterface.cancel();
    }
}
