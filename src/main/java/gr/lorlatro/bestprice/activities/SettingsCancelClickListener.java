/*
 * Dialog button handler for the settings screen that only cancels the dialog, leaving the
 * activity's state unchanged.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class SettingsCancelClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsCancelClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    public void onClick(final DialogInterface dialog,
            final int id) {
          
          dialog.cancel();
   	}
}
