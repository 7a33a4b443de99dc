/*
 * View click handler that leaves the product screen for the system location settings; the product
 * activity stays on the back stack and returns when the user goes back.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system location settings from the "no location" hint.
 */
class LocationSettingsClickListener implements View.OnClickListener {
    final ProductActivity activity;

    LocationSettingsClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
