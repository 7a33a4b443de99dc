/*
 * Preference click handler that does nothing but return true, so the click counts as handled and
 * the preference's default action does not follow.
 */
package gr.lorlatro.bestprice.activities;

import android.preference.Preference;

class NoOpPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    NoOpPreferenceClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    public boolean onPreferenceClick(final Preference preference) {

        return true;
    }
}
