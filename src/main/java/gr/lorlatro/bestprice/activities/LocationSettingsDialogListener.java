/*
 * Button handler for a product screen dialog: any click starts the location settings, clears the
 * activity's failure flag and closes the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the system location settings, then resets locationFailed before cancelling the dialog.
 */
class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
    final ProductActivity activity;

    LocationSettingsDialogListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
        // Cleared before cancel(), so a cancel listener on the dialog already sees false.
        activity.locationFailed = false;
        dialog.cancel();
    }
}
