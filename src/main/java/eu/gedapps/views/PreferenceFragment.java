/*
 * Hosts a preference screen in a support fragment by driving a PreferenceManager directly.
 * onCreate makes the manager and addPreferencesFromResource inflates into the screen.
 * onViewCreated then binds that screen to the ListView built in onCreateView, so resources must be
 * added before the view is created.
 */
package eu.gedapps.views;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A support-library fragment that shows a preference screen inflated from XML as a list. The
 * preferences exist from addPreferencesFromResource on, so they can be looked up in onCreate;
 * a click on a row reaches the preference's click listener.
 */
public class PreferenceFragment extends Fragment {
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addPreferencesFromResource depends on this manager, so it works only after this onCreate
        // has run.
        preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
    }

    public void addPreferencesFromResource(int preferencesResId) {
        // The current screen is passed as the root, so a second call adds to the existing screen
        // instead of replacing it.
        preferenceScreen = preferenceManager.inflateFromResource(getActivity(), preferencesResId,
                preferenceScreen);
    }

    public Preference findPreference(CharSequence key) {
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A screen added after this point is never bound, since binding happens only here.
        if (preferenceScreen != null)
            preferenceScreen.bind((ListView) view);
    }
}
