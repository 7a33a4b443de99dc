package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class FinishMerchantDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantActivity activity;

    FinishMerchantDialogListener(MerchantActivity merchantactivity) {
        activity = merchantactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Closes the dialog before finishing, so both the prompt and the activity go away.
        dialoginterface.cancel();
        activity.finish();
    }
}
