/*
 * Shows the settings activity's terms dialog when its preference is tapped.
 */
package gr.lorlatro.bestprice.activities;

import android.preference.Preference;

class TermsPreferenceClickListener implements
        Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    TermsPreferenceClickListener(SettingsFragment settingsFragment) {
        
    	fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {

    	// Shows a dialog owned by the settings activity, which must exist before the click.
    	fragment.activity.termsDialog.show();
    	
 	    // True tells the preference framework that the click was handled.
 	    return true;
    }

}
