/*
 * Opens the app's store listing from a settings preference, using a market: URI built from the
 * running package name.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class RatePreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    RatePreferenceClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    public boolean onPreferenceClick(final Preference preference) {

        // Opens the app's page in the store, where the user can rate it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + fragment.activity.getPackageName()));
        fragment.startActivity(intent);
        // True tells the preference framework that the click was handled.
        return true;
    }
}
