package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class DismissMapDialogListener implements android.content.DialogInterface.OnClickListener {

    final MapActivity activity;

    DismissMapDialogListener(MapActivity mapactivity) {
        activity = mapactivity;
    }

    /**
     * Only closes the dialog; the map activity is left untouched.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
