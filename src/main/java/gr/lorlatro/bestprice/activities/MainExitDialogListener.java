/*
 * Dialog button handler that cancels the dialog and then finishes MainActivity, closing the main
 * screen.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class MainExitDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
