package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class MerchantsEmptySearchDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantsActivity activity;

    MerchantsEmptySearchDialogListener(MerchantsActivity merchantsactivity) {
        activity = merchantsactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
