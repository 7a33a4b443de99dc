package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

/**
 * Button handler that only cancels the dialog. The activity field is not read here.
 */
class NoOpCancelListener implements DialogInterface.OnClickListener {

    final ProductActivity activity;

    NoOpCancelListener(ProductActivity productActivity) {
        this.activity = productActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
