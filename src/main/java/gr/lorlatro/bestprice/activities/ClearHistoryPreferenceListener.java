/*
 * Preference click handler that opens the clear-history dialog through the SettingsFragment's
 * activity; nothing is deleted here.
 */
package gr.lorlatro.bestprice.activities;

import android.preference.Preference;

class ClearHistoryPreferenceListener implements
        Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    ClearHistoryPreferenceListener(SettingsFragment settingsFragment) {

        fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {

     // Shows the settings activity's clear-history dialog, which asks before deleting.
     fragment.activity.clearHistoryDialog.show();

     // True reports the click as consumed.
     return true;
    }

}
