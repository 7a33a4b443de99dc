/*
 * Preference click handler that opens a chooser of apps able to compose an email to a fixed
 * support address.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class EmailPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    EmailPreferenceClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    public boolean onPreferenceClick(final Preference preference) {

		Intent intent=new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
			    "mailto","info@support.example", null));
		fragment.startActivity(Intent.createChooser(intent, "Send email..."));
		
        // Returning true marks the click as handled by this listener.
        return true;
    }
}
