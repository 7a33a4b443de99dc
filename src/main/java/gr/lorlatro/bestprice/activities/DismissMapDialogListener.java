/*
 * Dialog button listener for the map screen that only cancels the dialog; the click never uses the
 * stored activity.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class DismissMapDialogListener implements android.content.DialogInterface.OnClickListener {

    final MapActivity activity;

    DismissMapDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
