/*
 * Dialog button listener on the merchants screen that opens the system location source settings,
 * clears the activity's locationUnavailable flag and cancels the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;
import android.content.Intent;

class OpenMerchantsLocationSettingsListener implements android.content.DialogInterface.OnClickListener {

    final MerchantsActivity activity;

    OpenMerchantsLocationSettingsListener(MerchantsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        activity.startActivity(intent);
        // The flag is cleared as soon as the settings screen starts, before any setting has
        // changed.
        activity.locationUnavailable = false;
        dialog.cancel();
    }
}
