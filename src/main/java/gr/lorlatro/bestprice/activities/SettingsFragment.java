/*
 * Preference screen for SettingsActivity. It inflates the preferences from XML and attaches a
 * separate click listener to each of seven preferences. Each listener receives this fragment, so
 * it can reach the host through the activity field.
 */
package gr.lorlatro.bestprice.activities;

import android.os.Bundle;

import eu.gedapps.views.PreferenceFragment;

import gr.lorlatro.bestprice.R;

public class SettingsFragment extends PreferenceFragment {
	
	SettingsActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		// The cast requires the host to be SettingsActivity; any other host throws
		// ClassCastException here.
		activity = (SettingsActivity) getActivity(); 
		
		// Preference keys come from string resources. findPreference returns null when a key is
		// absent from the XML, and the chained call would then throw.
		findPreference(getString(R.string.notifications)).setOnPreferenceClickListener(new NoOpPreferenceClickListener(this));
		findPreference(getString(R.string.location)).setOnPreferenceClickListener(new LocationSettingsPreferenceListener(this));
		
		findPreference(getString(R.string.about)).setOnPreferenceClickListener(new AboutPreferenceClickListener(this));
		
		findPreference(getString(R.string.terms)).setOnPreferenceClickListener(new TermsPreferenceClickListener(this));
		
		findPreference(getString(R.string.rate)).setOnPreferenceClickListener(new RatePreferenceClickListener(this));

		findPreference(getString(R.string.contact)).setOnPreferenceClickListener(new EmailPreferenceClickListener(this));

		findPreference(getString(R.string.clear_history)).setOnPreferenceClickListener(new ClearHistoryPreferenceListener(this));
		
	}
	
	
}
