/*
 * Preference click handler that opens the about dialog through the SettingsFragment's activity.
 */
package gr.lorlatro.bestprice.activities;

import android.preference.Preference;

class AboutPreferenceClickListener implements
        Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    AboutPreferenceClickListener(SettingsFragment settingsFragment) {

        fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {

     // Shows a dialog owned by the settings activity, which must exist before the click.
     fragment.activity.aboutDialog.show();

     // Returning true marks the click as handled, so no further default handling runs.
     return true;
    }

}
