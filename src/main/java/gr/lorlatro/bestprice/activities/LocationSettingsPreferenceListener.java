/*
 * Preference click handler that opens the system location source settings screen from the settings
 * fragment and reports the click as handled.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.preference.Preference;

class LocationSettingsPreferenceListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    LocationSettingsPreferenceListener(SettingsFragment settingsFragment) {

        fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {

      Intent intent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      fragment.startActivity(intent);
      return true;
    }

}
