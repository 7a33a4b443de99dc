/*
 * Dialog button listener that cancels its dialog whatever button was pressed; onClick does nothing
 * else.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final ProductActivity activity;

    CloseDialogListener(ProductActivity productActivity) {
        this.activity = productActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
