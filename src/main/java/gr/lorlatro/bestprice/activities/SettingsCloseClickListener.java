/*
 * Dialog button handler for the settings screen that closes the dialog by cancelling it and
 * changes nothing else.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class SettingsCloseClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsCloseClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    public void onClick(final DialogInterface dialog,
            final int id) {
            
       dialog.cancel();
     }
}
