/*
 * Dialog button listener on the map screen that starts the system location source settings through
 * the LOCATION_SOURCE_SETTINGS intent action and then cancels the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLocationSettingsListener implements android.content.DialogInterface.OnClickListener {

    final MapActivity activity;

    OpenLocationSettingsListener(MapActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        activity.startActivity(intent);
        dialog.cancel();
    }
}
